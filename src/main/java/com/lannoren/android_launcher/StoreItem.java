/*
 * Holds one store entry's listing data, such as key, title, author, thumbnail URL, counts, price
 * and flags, plus an optional thumbnail bitmap. Apart from the bitmap, selected and loading, every
 * field is set only in a constructor. The full constructor takes the listing numbers, flags and
 * version but no bitmap. The short constructor takes a bitmap and zeroes the numbers.
 */
package com.lannoren.android_launcher;

import android.graphics.Bitmap;

public final class StoreItem {

    private String key;
    private String title;
    private String description;
    private String author;
    private String thumbUrl;
    /**
     * Plain ints with no unit or range enforced here; the short constructor sets all four to 0.
     */
    private int rating, downloads, price, size;
    /**
     * Null unless passed to the short constructor; setBitmap may replace it at any time.
     */
    private Bitmap bitmap;
    /**
     * All false unless passed to the full constructor.
     */
    private boolean liked, installed, featured;
    /**
     * Left null by the short constructor.
     */
    private String version;
    
    /**
     * Public and mutable; both constructors leave it false.
     */
    public boolean selected = false;

    /**
     * Set while the thumbnail is queued for loading.
     */
    public boolean loading = false;

	//------------------------------------------------------------------------------------------------------------------------
    public StoreItem(final String itemkey, final String itemtitle, final String itemdescr, final String itemauthor, final String itemthumb, final int itemrating, final int itemdownloads, final int itemprice, int itemsize, String itemversion, final boolean itemliked, final boolean iteminstalled, final boolean itemfeatured) {
    	// Stores each argument as given, with no null or range checks. The bitmap stays null until
    	// setBitmap is called.
    	key = itemkey;
    	title = itemtitle;
    	description = itemdescr;
    	author = itemauthor;
    	thumbUrl = itemthumb;
    	rating = itemrating;
    	downloads = itemdownloads;
    	price = itemprice;
    	size = itemsize;
    	liked = itemliked;
    	installed = iteminstalled;
    	featured = itemfeatured;
    	version = itemversion;
    }

	//------------------------------------------------------------------------------------------------------------------------
    public StoreItem(final String itemkey, final String itemtitle, final String itemdescr, final String itemauthor, final String itemthumb, final Bitmap bitmap) {
    	// For items built from a ready bitmap: the counts are zero, the flags false and the
    	// version null.
    	key = itemkey;
    	title = itemtitle;
    	description = itemdescr;
    	author = itemauthor;
    	thumbUrl = itemthumb;
    	rating = 0;
    	downloads = 0;
    	price = 0;
    	size = 0;
    	this.bitmap = bitmap;
    	liked = false;
    	installed = false;
    	featured = false;
    }
    
	//------------------------------------------------------------------------------------------------------------------------
    public final String getKey() {
    	return key;
    }
    
	//------------------------------------------------------------------------------------------------------------------------
    public final String getTitle() {
    	return title;
    }
    
	//------------------------------------------------------------------------------------------------------------------------
    public final void setBitmap(final Bitmap bitmap) {
    	// Replaces the reference only; the previous bitmap is not recycled here.
    	this.bitmap = bitmap;
    }
    
	//------------------------------------------------------------------------------------------------------------------------
    public final String getDescription() {
    	return description;
    }
    
	//------------------------------------------------------------------------------------------------------------------------
    public final String getThumbUrl() {
    	// The URL is stored as given; nothing in this class fetches it.
    	return thumbUrl;
    }
    
	//------------------------------------------------------------------------------------------------------------------------
    public final int getRating() {
    	// Returned exactly as stored; the short constructor gives 0.
    	return rating;
    }
    
	//------------------------------------------------------------------------------------------------------------------------
    public final int getSize() {
    	return size;
    }
    
	//------------------------------------------------------------------------------------------------------------------------
    public final int getDownloads() {
    	return downloads;
    }
    
	//------------------------------------------------------------------------------------------------------------------------
    public final int getPrice() {
    	// Returned exactly as stored, with no currency or unit applied here.
    	return price;
    }
    
	//------------------------------------------------------------------------------------------------------------------------
    public final boolean isLiked() {
    	return liked;
    }
    
	//------------------------------------------------------------------------------------------------------------------------
    public final boolean isInstalled() {
    	return installed;
    }
    
	//------------------------------------------------------------------------------------------------------------------------
    public final boolean isFeatured() {
    	return featured;
    }
    
	//------------------------------------------------------------------------------------------------------------------------
    public final String getVersion() {
    	// Null for items made with the short constructor.
    	return version;
    }
    
	//------------------------------------------------------------------------------------------------------------------------
    public final Bitmap getBitmap() {
    	// Null when no bitmap has been supplied yet.
    	return bitmap;
    }

}
