/*
 * Drives the car quick-quote screen under Robolectric against the local test servers. setUp builds
 * the activity and blocks until the city spinner holds a selected item, so each test starts only
 * once the screen's initial data is in place. One test fills a new-car form, presses the quote
 * button, waits for the flipper's second child and reads the quoted lines. The other checks that
 * missing or malformed fields raise alert dialogs in order and that no quote request reaches the
 * server.
 */
package com.draberia.sun.activity;

import static com.draberia.sun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;

import stub.StubServer;

/** The car insurance quick quote. */
@RunWith(RobolectricTestRunner.class)
public class CarCalculateTest {

	private CarCalculateActivity activity;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
		// Clears alert dialogs recorded by earlier tests, so getLatestAlertDialog only returns
		// alerts raised by this activity.
		ShadowAlertDialog.reset();
		activity = Robolectric.buildActivity(CarCalculateActivity.class).setup().get();
		// waitFor keeps polling the callable until it returns true.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((Spinner) activity.findViewById(R.id.sp_calculate_car_city)).getSelectedItem() != null;
			}
		});
	}

	private void fill(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void newCarIsQuotedPerCombo() throws Exception {
		((CheckBox) activity.findViewById(R.id.new_car)).setChecked(true);
		fill(R.id.edit_calculate_car_price, "70000");
		fill(R.id.edit_calculate_linkman_name, "赵强");
		fill(R.id.edit_calculate_linkman_telephone, "13700000003");
		// Quoting is asynchronous; the result lines are read only after the flipper has switched
		// to child 1.
		activity.findViewById(R.id.btn_rapid_offer).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewFlipper) activity.findViewById(R.id.car_insurance_viewflipper)).getDisplayedChild() == 1;
			}
		});
		assertEquals("基本型 车辆损失险：70000.00", text(R.id.text_1));
		assertEquals("第三者责任险：50000.00", text(R.id.text_2));
		// 1220.60 + 600.00 + 42.00, no cent lost to the binary sum
		assertEquals("保费合计：1862.6", text(R.id.text_4));
		// The new-car box is ticked, so the spontaneous-combustion line is quoted on the full
		// 70000 price as well.
		assertEquals("自燃损失险：70000.00", text(R.id.text_18));
	}

	@Test
	public void formIsCheckedBeforeAnyQuote() throws Exception {
		// The register date is left empty at first, so the first press must stop on the
		// register-date alert even though every other field is filled.
		fill(R.id.edit_calculate_car_number, "京A12345");
		fill(R.id.edit_calculate_car_price, "100000");
		fill(R.id.edit_calculate_linkman_name, "赵强");
		fill(R.id.edit_calculate_linkman_telephone, "13700000003");
		activity.findViewById(R.id.btn_rapid_offer).performClick();
		assertEquals("请选择初次登记日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With the date filled, a 10-digit number starting with 2 is the only remaining fault, and
		// the mobile-number alert replaces the first one.
		fill(R.id.edit_calculate_register_date, "2020-05-01");
		fill(R.id.edit_calculate_linkman_telephone, "2370000000");
		activity.findViewById(R.id.btn_rapid_offer).performClick();
		assertEquals("请输入正确的手机号码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Both refusals happen before any network call: the request log must not contain the quote
		// path at all.
		assertFalse(StubServer.requests().toString().contains("/cpmap/CarSimpleTrial"));
	}
}
