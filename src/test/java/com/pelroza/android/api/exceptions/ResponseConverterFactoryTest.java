package com.pelroza.android.api.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelroza.android.api.ZensalioApi;
import com.pelroza.android.api.ZensalioService;
import com.zensalio.ServerTest;

import org.junit.Test;

public class ResponseConverterFactoryTest extends ServerTest {

  @Test public void statusOneBecomesTheModelAndOtherStatusesFailWithTheCode() {
    ZensalioApi api = ZensalioService.INSTANCE.getZensalioApi();
    assertEquals("tester", api.druglogin("tester", "secret1", "2.0.1").toBlocking().single().user.name);
    try {
      api.requestpw("nobody@example.com").toBlocking().single();
      fail();
    } catch (ResultException e) {
      assertEquals("907", e.getMessage());
    }
  }
}
