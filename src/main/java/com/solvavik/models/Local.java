/*
 * A place read from JSON. readJson fills the shared id, image, phone, title, coordinates and four
 * title/text detail lines, and each subclass's fromJson calls it before reading its own keys. The
 * one-based line getters map 1..4 onto the arrays. isInvalidLocation tells whether the stored
 * coordinates can be used as numbers. LocalTypes pairs each tab with a string resource.
 */
package com.solvavik.models;

import com.solvavik.general.KnApplication;
import com.solvavik.uni2019.R;

import org.json.JSONObject;

/**
 * A place: base of Ginasio, Festa, Alojamento and Parceiro.
 */
public class Local {

    /** The kinds of places, one tab each. */
    public enum LocalTypes {
        JOGOS(R.string.local_tipo_jogos),
        ALOJAS(R.string.local_tipo_alojas),
        FESTAS(R.string.local_tipo_festas),
        PARCEIROS(R.string.local_tipo_parceiros);

        private final int titleId;

        LocalTypes(int titleId) {
            this.titleId = titleId;
        }

        /**
         * The text is looked up on every call, not stored with the constant.
         */
        public String getTitle() {
            return KnApplication.getAppString(titleId);
        }
    }

    /** Text of an unknown coordinate. */
    private static final String A_DEFINIR = "A DEFINIR";

    public String mId;
    /** Goes into r=imagem/exibir&id=. */
    public String mImageId;
    public String mPhone;
    private String mTitle;
    private String mSubtitle;
    private String mLat;
    private String mLong;
    /**
     * Fixed at four slots; readJson overwrites each slot, so the arrays never change size.
     */
    private final String[] mTitles = {"", "", "", ""};
    private final String[] mSubTitles = {"", "", "", ""};

    /**
     * Reads the keys every place has; subclasses call it from their fromJson.
     */
    protected void readJson(JSONObject json) {
        mId = JsonUtils.str(json, "id");
        mImageId = JsonUtils.str(json, "imageId");
        mPhone = JsonUtils.str(json, "phone");
        mTitle = JsonUtils.str(json, "title");
        mSubtitle = JsonUtils.str(json, "subtitle");
        mLat = JsonUtils.str(json, "lat");
        mLong = JsonUtils.str(json, "long");
        // Keys are one-based, "title1".."title4" and "subTitle1".."subTitle4" (capital T), while
        // the arrays are zero-based.
        for (int i = 0; i < 4; i++) {
            mTitles[i] = JsonUtils.str(json, "title" + (i + 1));
            mSubTitles[i] = JsonUtils.str(json, "subTitle" + (i + 1));
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    /**
     * Title of detail line 1..4; "" outside that range.
     */
    public String getTitle(int line) {
        // getTitle(1) returns slot 0; getTitle(0) or getTitle(5) returns "" instead of throwing.
        return line >= 1 && line <= 4 ? mTitles[line - 1] : "";
    }

    /**
     * Text of detail line 1..4; "" outside that range.
     */
    public String getSubTitle(int line) {
        return line >= 1 && line <= 4 ? mSubTitles[line - 1] : "";
    }

    public String getLat() {
        return mLat;
    }

    public String getLong() {
        return mLong;
    }

    /**
     * True when a coordinate is "A DEFINIR" or not a number.
     */
    public boolean isInvalidLocation() {
        // Matching ignores case, so "a definir" in either coordinate also counts as unknown.
        if (A_DEFINIR.equalsIgnoreCase(mLat) || A_DEFINIR.equalsIgnoreCase(mLong)) {
            return true;
        }
        // After readJson an empty coordinate fails parseDouble with NumberFormatException. A null
        // coordinate, as in a Local whose readJson never ran, throws NullPointerException, which
        // is caught as well.
        try {
            Double.parseDouble(mLat);
            Double.parseDouble(mLong);
            return false;
        } catch (NumberFormatException | NullPointerException e) {
            return true;
        }
    }
}
