/*
 * Pins the rules the account code depends on, each checked by direct calls with fixed inputs: name
 * and password checks, phone, code and QQ checks, phone masking, the request sign and password
 * cipher, and the saved account list's string form. The sign and cipher tests depend on no key
 * being stored in xdsdk_info, and reset runs first so each test starts from cleared SDK state.
 */
package com.rallator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvifen.TestSupport;
import com.rallator.sdk.tools.AESHelper;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.LoginCheckVild;
import com.rallator.sdk.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the account jobs rest on: input checks, request sign, password cipher, saved account list. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences sp = app.getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void validators() {
		// Mode 12: letters, digits and underscore pass, while too short, too long or a hyphen
		// fail.
		assertTrue(LoginCheckVild.checkValid("ab_9", 12));
		assertFalse(LoginCheckVild.checkValid("ab", 12));
		assertFalse(LoginCheckVild.checkValid("abcdefghij0123456789", 12));
		assertFalse(LoginCheckVild.checkValid("ab-c", 12));
		// Mode 13: abc123 passes, while five characters, an underscore or null fail.
		assertTrue(LoginCheckVild.checkValid("abc123", 13));
		assertFalse(LoginCheckVild.checkValid("abc12", 13));
		assertFalse(LoginCheckVild.checkValid("abc_123", 13));
		assertFalse(LoginCheckVild.checkValid(null, 13));
		// The 11-digit number starting with 1 passes; the 10-digit one starting with 2 fails.
		assertTrue(LoginCheckVild.isMobileNO("13800000000"));
		assertFalse(LoginCheckVild.isMobileNO("2380000000"));
		assertTrue(LoginCheckVild.isCheckNO("123456"));
		assertFalse(LoginCheckVild.isCheckNO("12a456"));
		assertTrue(LoginCheckVild.isQQ("10001"));
		// A QQ number with a leading zero is rejected.
		assertFalse(LoginCheckVild.isQQ("01234"));
		// For an 11-digit number the first three and last four digits are kept.
		assertEquals("138****0000", Tool.replaceString("13812340000", 4));
	}

	@Test
	public void signAndCipherUseTheAppKey() throws Exception {
		// MD5('{"a":1}' + "xd2001key9c4e"); the key comes from the packed config while none is stored
		assertEquals("6e2c8ab42b1ae301c42bf5c1e92b29e8", DesTool.getSign(app, "{\"a\":1}", sp));
		// AES-128-ECB, key MD5("xd2001key9c4e"), as the server decrypts it
		assertEquals("W5+8ai20k+Ln1pJWVilMow==", AESHelper.encrypt("abc123", app, sp));
		// Round trip with non-ASCII text checks that encrypt and decrypt agree on the character
		// encoding.
		assertEquals("密码abc", AESHelper.decrypt(AESHelper.encrypt("密码abc", app, sp), app, sp));
	}

	@Test
	public void accountListRoundTrip() {
		List<HashMap<String, String>> list = new ArrayList<>();
		HashMap<String, String> map = new HashMap<>();
		map.put("username", "user_1");
		// The quote in the password checks that the string form escapes it and reads it back.
		map.put("userpass", "pa\"ss1");
		list.add(map);
		assertEquals(list, Tool.String2AccountList(Tool.AccountList2String(list)));
		// Input that is not JSON gives an empty list, not an exception.
		assertTrue(Tool.String2AccountList("not json").isEmpty());
	}
}
