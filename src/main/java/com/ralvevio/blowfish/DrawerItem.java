/*
 * Holds the immutable data for one drawer row; the constructor used decides its kind, and
 * CustomDrawerAdapter reads isSpinner to pick the matching layout part.
 */
package com.ralvevio.blowfish;

/** One row of the navigation drawer: a screen (title and icon) or the account header. */
public class DrawerItem {

	private final String title;
	private final int imgResID;
	private final String email;
	private final String credit;
	private final boolean spinner;

	public DrawerItem(String title, int imgResID) {
		this.title = title;
		this.imgResID = imgResID;
		this.email = null;
		this.credit = null;
		this.spinner = false;
	}

	/**
	 * Header form: spinner is true, and imgResID is 0 because the header shows no icon; name
	 * becomes the title.
	 */
	public DrawerItem(String name, String email, String credit) {
		this.title = name;
		this.imgResID = 0;
		this.email = email;
		this.credit = credit;
		this.spinner = true;
	}

	public String getTitle() {
		return title;
	}

	public int getImgResID() {
		return imgResID;
	}

	public String getEmail() {
		return email;
	}

	public String getCredit() {
		return credit;
	}

	public boolean isSpinner() {
		return spinner;
	}
}
