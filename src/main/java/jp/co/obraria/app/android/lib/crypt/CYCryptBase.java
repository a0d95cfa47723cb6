/*
 * Loads the native crypt library and finds key files for CYCrypt's native calls. checkLocalDir
 * returns a file's path in the app's internal files directory, copying the file from assets/pk
 * first if needed. It returns null when the file is still absent or copying fails.
 */
package jp.co.obraria.app.android.lib.crypt;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CYCryptBase {
  static {
    // Runs once when the class initializes, before any native method of the CYCrypt subclass is
    // used.
    System.loadLibrary("crypt");
  }
  private static final String DIR = "pk";

  protected static String checkLocalDir(Context mContext,String pem){
    String ret = null;
    File rootFileDir = mContext.getFilesDir();
    File tmp = new File(rootFileDir.getPath() + File.separator + pem);
    if(tmp.isFile())
    {
      ret = rootFileDir.getPath() + File.separator + pem;
    }
    else
    {
      try
      {
        int _ret = assets2Local(mContext,pem);
        if(_ret > 0)
        {
          if(tmp.isFile())
          {
            ret = rootFileDir.getPath() + File.separator + pem;
          }
        }
      } catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return ret;
  }
  protected static int assets2Local(Context mContext,String pem) throws IOException
  {
    int ret = -1;
    String[] fileList = mContext.getResources().getAssets().list(DIR);
    if((fileList != null)&&(fileList.length > 0))
    {
      for(String file:fileList)
      {
        // Matches by suffix: pem "a.pem" matches asset a.pem, which is copied under its asset
        // name.
        if(pem.endsWith(file))
        {
          AssetManager assetManager = mContext.getResources().getAssets();
          InputStream input = assetManager.open(DIR + File.separator + file);
          FileOutputStream output = mContext.openFileOutput(file,Context.MODE_PRIVATE);
          final int DEFAULT_BUFFER_SIZE=1024 * 4;
          byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
          int n = 0;
          while(-1!=(n=input.read(buffer)))
          {
            output.write(buffer,0,n);
          }
          output.close();
          input.close();
        }
        // Set on each entry, matched or not, so 1 only means the listing was non-empty. That is
        // why checkLocalDir checks the file again.
        ret = 1;
      }
    }
    return ret;
  }

}
