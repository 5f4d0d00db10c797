package com.ralvevio.blowfish;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ResellerApi;

/** Runs each test under Robolectric against a fresh reseller API replacement on port 80. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithApi {

	private ResellerApi api;

	@Before
	public void startApi() throws Exception {
		api = ResellerApi.start(80);
	}

	@After
	public void stopApi() {
		api.stop();
	}
}
