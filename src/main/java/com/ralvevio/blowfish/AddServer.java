package com.ralvevio.blowfish;

/** Adds a server entry: the Edits form, started without an entry to replace. */
public class AddServer extends Edits {

	@Override
	protected boolean adding() {
		return true;
	}
}
