/*
 * Groups search hits by category into separate result lists: tags, Q&A, articles, PK items, votes
 * and users. The user hits use SearchResultUserList; the other five categories share
 * SearchResultList. The object is Parcelable: writeToParcel nests each list with writeParcelable,
 * and the protected constructor reads them back in the same fixed order through CREATOR. Any list
 * may be null, and a null list simply comes back as null after a round trip.
 */
package com.evrovan.groupwenwen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索结果data model
 */
@SuppressWarnings("unused")
public class SearchResultData implements Parcelable {
    private SearchResultList tagList;
    private SearchResultList qaList;
    private SearchResultList articleList;
    private SearchResultList pkList;
    private SearchResultList voteList;
    /**
     * Unlike the other categories, users have their own list type, so its class loader is looked
     * up separately when reading.
     */
    private SearchResultUserList userList;

    public SearchResultList getQaList() {
        return qaList;
    }

    public void setQaList(SearchResultList qaList) {
        this.qaList = qaList;
    }

    public SearchResultList getArticleList() {
        return articleList;
    }

    public void setArticleList(SearchResultList articleList) {
        this.articleList = articleList;
    }

    public SearchResultList getTagList() {
        return tagList;
    }

    public void setTagList(SearchResultList tagList) {
        this.tagList = tagList;
    }

    public SearchResultList getPkList() {
        return pkList;
    }

    public void setPkList(SearchResultList pkList) {
        this.pkList = pkList;
    }

    public SearchResultList getVoteList() {
        return voteList;
    }

    public void setVoteList(SearchResultList voteList) {
        this.voteList = voteList;
    }

    /**
     * Leaves every category null; callers must null-check before iterating a list.
     */
    public SearchResultData() {
    }

    public SearchResultUserList getUserList() {
        return userList;
    }

    public void setUserList(SearchResultUserList userList) {
        this.userList = userList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is tagList, qaList, articleList, pkList, voteList, userList, which is
        // the field declaration order rather than the getter order above; the constructor must
        // keep it.
        dest.writeParcelable(this.tagList, flags);
        dest.writeParcelable(this.qaList, flags);
        dest.writeParcelable(this.articleList, flags);
        dest.writeParcelable(this.pkList, flags);
        dest.writeParcelable(this.voteList, flags);
        dest.writeParcelable(this.userList, flags);
    }

    protected SearchResultData(Parcel in) {
        // readParcelable resolves the class name written by writeParcelable through this loader;
        // the five SearchResultList reads are positional, so swapping two would silently exchange
        // categories.
        this.tagList = in.readParcelable(SearchResultList.class.getClassLoader());
        this.qaList = in.readParcelable(SearchResultList.class.getClassLoader());
        this.articleList = in.readParcelable(SearchResultList.class.getClassLoader());
        this.pkList = in.readParcelable(SearchResultList.class.getClassLoader());
        this.voteList = in.readParcelable(SearchResultList.class.getClassLoader());
        // The last read uses SearchResultUserList's loader, matching the type written last.
        this.userList = in.readParcelable(SearchResultUserList.class.getClassLoader());
    }

    public static final Creator<SearchResultData> CREATOR = new Creator<SearchResultData>() {
        @Override
        public SearchResultData createFromParcel(Parcel source) {
            return new SearchResultData(source);
        }

        @Override
        public SearchResultData[] newArray(int size) {
            return new SearchResultData[size];
        }
    };
}
