package com.pelroza.android.api.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelroza.android.api.requestmodel.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseConverterFactoryTest {

  private Object convert(String json) throws Exception {
    Converter<ResponseBody, ?> converter = ResponseConverterFactory.create()
        .responseBodyConverter(UserModel.class, new Annotation[0], null);
    return converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
  }

  @Test
  public void statusOneBecomesTheModelAndOtherStatusesFailWithTheCode() throws Exception {
    UserModel user = (UserModel) convert("{\"status\":1,\"success\":true,\"user\":{}}");
    assertEquals(1, user.status);
    try {
      convert("{\"status\":0,\"success\":true,\"user\":\"907\"}");
      fail();
    } catch (ResultException e) {
      assertEquals("907", e.getMessage());
    }
  }
}
