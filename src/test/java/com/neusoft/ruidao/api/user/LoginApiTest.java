/*
 * Checks LoginApi against a real server reply: post sends the built login parameters to the token
 * URL through HttpRequest and waits for the reply body, and the test passes that body to
 * LoginApi.login together with the password.
 */
package com.neusoft.ruidao.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.net.RequestCallback;
import com.neusoft.ruidao.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	private String post(String name, String password) {
		// A one-element array lets the anonymous callback hand the body back, since it cannot
		// assign a local variable.
		final String[] reply = new String[1];
		new HttpRequest().post(LoginApi.getAccessTokenUrl(), LoginApi.buildLoginParams(name, password),
				new RequestCallback() {
					@Override
					public void onSuccess(Object body) {
						reply[0] = (String) body;
					}
				});
		AppRun.waitFor("the login reply", () -> reply[0] != null);
		return reply[0];
	}

	@Test
	public void loginParsesTheIssuedUserAndRefusesAWrongPassword() {
		assertTrue(LoginApi.login(post("zhangsan", "123456"), "123456"));
		assertEquals(server.getUserId("zhangsan"), LoginApi.getCurrentUser().userId);
		assertFalse(LoginApi.getCurrentUser().token.isEmpty());

		// A refused login returns false and sets a non-empty error message.
		assertFalse(LoginApi.login(post("zhangsan", "wrong"), "wrong"));
		assertFalse(LoginApi.getErrorMessage().isEmpty());
	}
}
