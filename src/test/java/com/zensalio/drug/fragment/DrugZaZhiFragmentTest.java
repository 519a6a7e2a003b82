package com.zensalio.drug.fragment;

import static com.zensalio.drug.activity.DrugDetailsActivityTest.open;
import static com.zensalio.drug.activity.DrugDetailsActivityTest.tab;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zensalio.ServerTest;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.en_pro.R;

import org.junit.Test;

import java.util.Arrays;

public class DrugZaZhiFragmentTest extends ServerTest {

  @Test public void impurityTabListsTheDrugsImpurities() {
    DrugDetailsActivity a = open("1001", d -> { });
    tab(a, R.string.Impurity);
    View list = a.findViewById(R.id.drug_zazhi_scroll);
    await(() -> texts(list).size() > 1);
    assertEquals(Arrays.asList("Impurities", "Zenvatinib N-oxide", "1421373-70-7", "462.9",
        "Desmethyl zenvatinib", "1421373-71-8", "432.9"), texts(list));
    assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.app_navbar).getVisibility());
  }
}
