/*
 * One category decoded by Gson from the annotated keys; MainResponse holds a list of them.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("id")
    public String id;

    @SerializedName("catname")
    public String catName;

    @SerializedName("catimg")
    public String catImage;

    /**
     * With no annotation, a default Gson fills this only from a key spelled exactly "label";
     * otherwise it stays null until setLabel.
     */
    public String label;

    public String getCatImage() {
        return catImage;
    }

    public String getCatName() {
        return catName;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setCatImage(String catImage) {
        this.catImage = catImage;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
