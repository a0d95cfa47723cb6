/*
 * Holds the settings of one global menu entry: a management number, a view resource id, an image
 * id, a link label, a link and a sound-mode flag. Each field has a plain setter and getter with no
 * checks, so any value, null strings included, is stored and returned exactly as given.
 */
package jp.co.obraria.android.lib.social.globalmenu;

import jp.co.obraria.android.lib.social.Consts;

/**
 * The Class GlobalMenuModel.
 */
public class GlobalMenuModel {

    /**
     * Starts at GLOBALMENU_00 until setManagementId replaces it.
     */
    private Consts.GLOBALMENU_NUMBER mManagementId = Consts.GLOBALMENU_NUMBER.GLOBALMENU_00;
    /**
     * Stays 0 until set; JSBridgeGlobalMenu passes this value to findViewById to reach the entry's
     * button.
     */
    private int mResourceId = 0;
	private int mImageId = 0;
	/**
	 * Both link strings stay null until their setters are called.
	 */
	private String mGlobalMenuLinkLabel = null;
	private String mGlobalMenuLink = null;
	private boolean mPlaySoundMode = false;
	
    public void setManagementId(Consts.GLOBALMENU_NUMBER sManagementId) {
		this.mManagementId = sManagementId;
	}

	/**
     * Gets the value of managementId.
     *
     * @return the managementId
     */
    public Consts.GLOBALMENU_NUMBER getManagementId() {
        return this.mManagementId;
    }
    
    public void setResourceId(int sResourceId) {
		this.mResourceId = sResourceId;
	}
    
    /**
     * Gets the value of ResourceId.
     *
     * @return the ResourceId
     */
    public int getResourceId() {
        return this.mResourceId;
    }
    
    public void setImageId(int sImageId){
    	this.mImageId = sImageId;
    }
    
    /**
     * Gets the value of ImageId.
     *
     * @return the ImageId
     */
    public int getImageId() {
        return this.mImageId;
    }
    
    public void setGlobalMenuLinkLabel(String sGlobalMenuLinkLabel){
    	this.mGlobalMenuLinkLabel = sGlobalMenuLinkLabel;
    }
    
    /**
     * Gets the value GlobalMenuLinkLabel.
     *
     * @return the GlobalMenuLinkLabel
     */
    public String getGlobalMenuLinkLabel() {
        return this.mGlobalMenuLinkLabel;
    }
    
    public void setGlobalMenuLink(String mGlobalMenuLink){
    	this.mGlobalMenuLink = mGlobalMenuLink;
    }
    
    public String getGlobalMenuLink(){
    	return this.mGlobalMenuLink;
    }
    
    public void setPlaySoundMode(boolean mPlaySoundMode){
    	this.mPlaySoundMode = mPlaySoundMode;
    }
    
    public boolean getPlaySoundMode(){
    	return this.mPlaySoundMode;
    }
   

}
