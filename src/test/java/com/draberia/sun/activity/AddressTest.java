/*
 * Opens AddressActivity from each of ServeActivity's two entries and checks the title and the
 * names listed at each city spinner position. The branch entry reads names from tv_city_name and
 * the hospital entry from tv_add_name.
 */
package com.draberia.sun.activity;

import static com.draberia.sun.activity.PolicyTest.open;
import static com.draberia.sun.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.draberia.sun.R;

/** The service centre → branch and hospital lists of each city, from the assets. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/** Chooses the city and returns the names listed for it. */
	private static String names(AddressActivity address, int city, int nameId) {
		((Spinner) address.findViewById(R.id.sp_city)).setSelection(city);
		// The list is read only after the main looper is idled, so the city change has reached the
		// list before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) address.findViewById(R.id.lv_address);
		String names = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's name is followed by ";", so two rows A and B give "A;B;", and an empty
			// list gives "".
			names += ((TextView) list.getAdapter().getView(i, null, list).findViewById(nameId)).getText() + ";";
		}
		return names;
	}

	@Test
	public void branchesOfEachCity() throws Exception {
		ServeActivity serve = Robolectric.buildActivity(ServeActivity.class).setup().get();
		serve.onFuwu(null);
		AddressActivity address = open(AddressActivity.class, shadowOf(serve).getNextStartedActivity());
		assertEquals("寿险服务", text(address, R.id.tv_add_title));
		assertEquals("寿险北京分公司;寿险北京海淀支公司;", names(address, 0, R.id.tv_city_name));
		assertEquals("寿险上海分公司;", names(address, 1, R.id.tv_city_name));
	}

	@Test
	public void hospitalsOfEachCity() throws Exception {
		ServeActivity serve = Robolectric.buildActivity(ServeActivity.class).setup().get();
		serve.onTijian(null);
		AddressActivity address = open(AddressActivity.class, shadowOf(serve).getNextStartedActivity());
		assertEquals("体检医院", text(address, R.id.tv_add_title));
		assertEquals("北京示例体检中心;", names(address, 0, R.id.tv_add_name));
		assertEquals("上海示例体检中心;", names(address, 1, R.id.tv_add_name));
	}
}
