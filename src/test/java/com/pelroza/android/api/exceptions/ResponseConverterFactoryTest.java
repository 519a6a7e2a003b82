/*
 * Checks two API paths against the stub server. The login call resolves to the parsed user. The
 * password-reset call for this address fails with a ResultException whose message is the server's
 * code. GsonUtil.getBeanList parses the same JSON array whether it is given as a String or as an
 * InputStream.
 */
package com.pelroza.android.api.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelroza.android.api.GsonUtil;
import com.pelroza.android.api.ZensalioApi;
import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.requestmodel.UserModel;
import com.zensalio.ServerTest;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ResponseConverterFactoryTest extends ServerTest {

  @Test public void statusOneBecomesTheModelAndOtherStatusesFailWithTheCode() {
    ZensalioApi api = ZensalioService.INSTANCE.getZensalioApi();
    // toBlocking().single() holds the test thread until the observable emits, and it throws if
    // there is not exactly one item.
    assertEquals("tester", api.druglogin("tester", "secret1", "2.0.1").toBlocking().single().user.name);
    try {
      api.requestpw("nobody@example.com").toBlocking().single();
      fail();
    } catch (ResultException e) {
      assertEquals("907", e.getMessage());
    }
  }

  @Test public void jsonArrayParsesIntoBeansOfTheGivenClass() throws Exception {
    String json = "[{\"uid\":\"7\",\"name\":\"tester\"}]";
    assertEquals("tester", GsonUtil.getBeanList(json, UserModel.User.class).get(0).name);
    // The same JSON is encoded as UTF-8 bytes so the stream overload is checked on identical
    // input; uid comes back as the string "7".
    InputStream in = new ByteArrayInputStream(json.getBytes("UTF-8"));
    assertEquals("7", GsonUtil.getBeanList(in, UserModel.User.class).get(0).uid);
  }
}
