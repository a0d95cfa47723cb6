package jp.co.obraria.android.lib.cylibrary.id;

/**
 * Holds the key of one application, from which UserId.getAppId makes that application's id.
 */
public class ApplicationIDConstructor {

    private final String applicationKey;

    public ApplicationIDConstructor(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public String getWelteniaAID() {
        return applicationKey;
    }
}
