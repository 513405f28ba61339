/*
 * Carries one page of favorited SimpleArticle items as a Parcelable, together with two paging
 * anchors and an isFinal flag. writeToParcel writes the down anchor, the up anchor, isFinal and
 * the article list in that order, and the Parcel constructor reads them back in the same order.
 * The article list goes through the untyped writeList and readList calls instead of the typed-list
 * calls used by the other Parcelable lists here.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrorex.model.distinct.SimpleArticle;

import java.util.ArrayList;

public class FavoritePostInfoList implements Parcelable {

    /**
     * slipdownAnchor : string
     * slipupAnchor : string
     * isFinal : 1
     * articleList : [{}]
     */

    private String slipdownAnchor;
    private String slipupAnchor;
    /**
     * Kept as the raw int from the response, 1 in the sample above, and passed through the Parcel
     * unchanged.
     */
    private int isFinal;
    private ArrayList<SimpleArticle> articleList;

    public int getIsFinal() {
        return isFinal;
    }

    public void setIsFinal(int isFinal) {
        this.isFinal = isFinal;
    }

    public String getSlipupAnchor() {
        return slipupAnchor;
    }

    public void setSlipupAnchor(String slipupAnchor) {
        this.slipupAnchor = slipupAnchor;
    }

    public String getSlipdownAnchor() {
        return slipdownAnchor;
    }

    public void setSlipdownAnchor(String slipdownAnchor) {
        this.slipdownAnchor = slipdownAnchor;
    }

    public ArrayList<SimpleArticle> getArticleList() {
        return articleList;
    }

    public void setArticleList(ArrayList<SimpleArticle> articleList) {
        this.articleList = articleList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.slipdownAnchor);
        dest.writeString(this.slipupAnchor);
        dest.writeInt(this.isFinal);
        // writeList writes each element with its type tag, so the matching readList needs a class
        // loader that can find SimpleArticle.
        dest.writeList(this.articleList);
    }

    public FavoritePostInfoList() {
    }

    /**
     * Must read the four values in the order writeToParcel wrote them: down anchor, up anchor,
     * isFinal, articles.
     */
    protected FavoritePostInfoList(Parcel in) {
        this.slipdownAnchor = in.readString();
        this.slipupAnchor = in.readString();
        this.isFinal = in.readInt();
        // readList adds into an existing list rather than returning one, so the list is created
        // before it is filled.
        this.articleList = new ArrayList<SimpleArticle>();
        in.readList(this.articleList, SimpleArticle.class.getClassLoader());
    }

    public static final Parcelable.Creator<FavoritePostInfoList> CREATOR = new Parcelable.Creator<FavoritePostInfoList>() {
        @Override
        public FavoritePostInfoList createFromParcel(Parcel source) {
            return new FavoritePostInfoList(source);
        }

        @Override
        public FavoritePostInfoList[] newArray(int size) {
            return new FavoritePostInfoList[size];
        }
    };
}
