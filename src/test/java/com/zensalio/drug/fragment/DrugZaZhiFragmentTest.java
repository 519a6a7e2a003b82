/*
 * Tests the Impurity tab of the drug detail screen. For drug 1001 it lists two impurities, each
 * with name, number and weight, under an Impurities header, and it hides the navbar. When a list
 * row is reused for another item, it shows that item's structure and not the earlier one. shown
 * returns an ImageView's bitmap, or null when it holds no BitmapDrawable.
 */
package com.zensalio.drug.fragment;

import static com.zensalio.drug.activity.DrugDetailsActivityTest.open;
import static com.zensalio.drug.activity.DrugDetailsActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelroza.android.api.requestmodel.ZaZhiModel;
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
    // More than one text means rows have arrived beyond the header.
    await(() -> texts(list).size() > 1);
    assertEquals(Arrays.asList("Impurities", "Zenvatinib N-oxide", "1421373-70-7", "462.9",
        "Desmethyl zenvatinib", "1421373-71-8", "432.9"), texts(list));
    // The navbar is looked up in the list's parent, the tab's own layout.
    assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.app_navbar).getVisibility());
  }

  private static Bitmap shown(ImageView image) {
    return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
  }

  @Test public void aRecycledRowDropsTheEarlierImpuritysStructure() {
    DrugDetailsActivity a = open("1001", d -> { });
    tab(a, R.string.Impurity);
    ListView list = (ListView) a.findViewById(R.id.drug_zazhi_scroll).findViewById(android.R.id.list);
    await(() -> list.getChildCount() == 2);
    View row = list.getChildAt(0);
    ImageView image = (ImageView) row.findViewById(R.id.image_zazhi_hhw);
    // Structures no earlier test loaded, as Glide outlives a test and may keep its last loads unfinished.
    ZaZhiModel.User shownFirst = (ZaZhiModel.User) list.getAdapter().getItem(0);
    shownFirst.impurity.structure += "?v=1";
    // Calling getView with the existing row as convertView rebinds it in place, as a scroll
    // recycles rows.
    list.getAdapter().getView(0, row, list);
    await(() -> shown(image) != null);
    Bitmap first = shown(image);
    ZaZhiModel.User next = (ZaZhiModel.User) list.getAdapter().getItem(1);
    next.impurity.structure += "?v=2";
    list.getAdapter().getView(1, row, list);
    // Straight after the rebind, the old bitmap must already be gone, before the new load
    // completes. The await then checks that the new structure arrives.
    assertNotSame(first, shown(image));
    await(() -> shown(image) != null && shown(image) != first);
  }
}
