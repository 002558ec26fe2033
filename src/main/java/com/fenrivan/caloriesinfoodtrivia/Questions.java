/*
 * Holds one trivia question as Gson builds it from JSON, each String field filled from the key
 * named in its @SerializedName annotation, so renaming a Java field leaves the JSON key it reads
 * unchanged.
 */
package com.fenrivan.caloriesinfoodtrivia;

import com.google.gson.annotations.SerializedName;

/**
 * Fields are package-private, so code in this package can use them directly as well as through the
 * lowercase getters and setters, and Gson fills them by reflection without calling the setters.
 */
public class Questions {

    @SerializedName("id")

    String id;

    @SerializedName("text")
    String text;

    @SerializedName("right")
    String right;

    @SerializedName("opta")
    String opta;

    @SerializedName("optb")
    String optb;

    @SerializedName("optc")
    String optc;

    @SerializedName("optd")
    String optd;

    @SerializedName("image")
    String image;

    @SerializedName("pack")
    String pack;

    public String getid(){
        return id;
    }

    public void setid(String id){
        this.id = id;
    }

    public String gettext(){
        return text;
    }

    public void settext(String text){
        this.text = text;
    }

    public String getright(){
        return right;
    }

    public void setright(String right){
        this.right = right;
    }

    public String getopta(){
        return opta;
    }

    public void setopta(String opta){
        this.opta = opta;
    }

    public String getoptb(){
        return optb;
    }

    public void setoptb(String optb){
        this.optb = optb;
    }

    public String getoptc(){
        return optc;
    }

    public void setoptc(String optc){this.optc = optc;}

    public String getoptd(){
        return optd;
    }

    public void setoptd(String optd){this.optd = optd;}

    public String getimage(){ return image; }

    public void setimage(String image){ this.image = image;}

    public String getpack(){ return pack; }

    public void setpack(String pack){ this.pack = pack; }


    /**
     * Builds a one-line debug string in which only id is quoted; any field left unset prints as
     * null.
     */
    @Override
    public String toString() {
        return "Question{" +
                "id:'" + id + '\'' +
                ", text=" + text +
                ", right=" + right +
                ", opta=" + opta +
                ", optb=" + optb +
                ", optc=" + optc +
                ", optd=" + optd +
                ", image=" + image +
                ", pack=" + pack +
                '}';
    }
}
