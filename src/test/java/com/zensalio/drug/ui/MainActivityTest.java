package com.zensalio.drug.ui;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServerTest {

  @Test public void homeTabShowsTheServersDrugsAndNewestNotice() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    GridView nces = (GridView) activity.findViewById(R.id.gv_drugTypes2);
    TextView notice = (TextView) activity.findViewById(R.id.mainsearch_maqueue_text);
    await(() -> texts(nces).contains("Zenvatinib") && notice.getText().toString().contains("Brivatinib approved in China"));
    assertTrue(texts(activity.findViewById(R.id.gv_drugTypes3)).contains("Pembralumab"));
    assertTrue(texts(activity.findViewById(R.id.gv_drugTypes1)).contains("Velorasib"));
  }
}
