/*
 * Holds one entry of an app list, decoded by Gson from the keys named in each @SerializedName and
 * carried in AppListResponse.reportData. All nine values are Strings, including "must" and "type",
 * so callers compare or parse them as text. Keys missing from the JSON leave the matching field
 * null.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

public class AppInfo {

    @SerializedName("id")
    public String id;

    @SerializedName("des")
    public String description;

    @SerializedName("icon_app")
    public String iconApp;

    /**
     * Gets whatever string the server sends, or null if the key is absent; calling equals on the
     * expected literal rather than on this field avoids a NullPointerException.
     */
    @SerializedName("must")
    public String mandatory;

    @SerializedName("name")
    public String appName;

    @SerializedName("newversionname")
    public String newVersionName;

    /**
     * The key is spelled "packag"; the field name may differ because only the annotation value
     * selects the key.
     */
    @SerializedName("packag")
    public String packageName;

    @SerializedName("type")
    public String type;

    @SerializedName("what")
    public String whatsNew;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getIconApp() {
        return iconApp;
    }

    public String getMandatory() {
        return mandatory;
    }

    public String getAppName() {
        return appName;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getType() {
        return type;
    }

    public String getWhatsNew() {
        return whatsNew;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconApp(String iconApp) {
        this.iconApp = iconApp;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWhatsNew(String whatsNew) {
        this.whatsNew = whatsNew;
    }

}
