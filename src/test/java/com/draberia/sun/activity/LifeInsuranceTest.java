/*
 * Tests the life policy lookup and the policy and claim screens it leads to, against the servers
 * started in setUp. query() builds ShouXianActivity, selects the customer type, idles the main
 * looper so the selection's listener runs before typing, fills the policy number, name and id or
 * mobile, and submits. Each following screen is built from the next started intent through
 * PolicyTest.open.
 */
package com.draberia.sun.activity;

import static com.draberia.sun.AppTestSupport.nextStarted;
import static com.draberia.sun.AppTestSupport.waitFor;
import static com.draberia.sun.activity.PolicyTest.open;
import static com.draberia.sun.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;

import stub.StubServer;

/** The life policy query → the policy → the life claim page, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LifeInsuranceTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
	}

	/** Queries as the given customer type (0 applicant, 1 insured, 2 claimant). */
	private ShouXianActivity query(int type, String policyNo, String name, String number) {
		ShouXianActivity query = Robolectric.buildActivity(ShouXianActivity.class).setup().get();
		((Spinner) query.findViewById(R.id.et_sx_gktype)).setSelection(type);
		// Without idling, the selection callback that relabels the number field, to a mobile label
		// for claimants, would not yet have run.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) query.findViewById(R.id.et_sx_bdnum)).setText(policyNo);
		((EditText) query.findViewById(R.id.et_sx_gkname)).setText(name);
		((EditText) query.findViewById(R.id.et_sx_gknum)).setText(number);
		query.onSubmission(null);
		return query;
	}

	@Test
	public void applicantSeesPolicyThenClaimPageAndBack() throws Exception {
		ShouxianPolicyActivity policy = open(ShouxianPolicyActivity.class,
				nextStarted(query(0, "l2012000001", "王芳", "310101197503030021")));
		assertEquals("L2012000001", text(policy, R.id.tv_hetongnum));
		assertEquals("王芳", text(policy, R.id.tv_toubaoname));
		assertEquals("上海市黄浦区示例路3号", text(policy, R.id.tv_tbaddress));
		policy.onClaim(null);
		ShouxianClaimActivity claim = open(ShouxianClaimActivity.class, nextStarted(policy));
		WebView page = (WebView) claim.findViewById(R.id.wv_shouxian);
		assertEquals("http://app.insurer.example/cpmap/LifeClaim?policyNo=L2012000001", shadowOf(page).getLastLoadedUrl());
		assertFalse(shadowOf(page).getJavascriptInterface("AroundSearch") instanceof Context); // no activity for the page
		// onBuck returns to a policy screen that still shows the applicant's document type.
		claim.onBuck(null);
		assertEquals("身份证", text(open(ShouxianPolicyActivity.class, nextStarted(claim)), R.id.tv_tbzhengjian));
	}

	@Test
	public void claimantQueriesByMobile() throws Exception {
		ShouXianActivity query = query(2, "L2012000001", "王芳", "13800000003");
		assertEquals("手机号码*:", text(query, R.id.tx_sx_gknum));
		assertEquals(ShouxianPolicyActivity.class.getName(), nextStarted(query).getComponent().getClassName());
		// The submission reaches the server as a POST to the life-insurance path.
		assertTrue(StubServer.requests().contains("POST /cpmap/LifeInsurance"));
	}

	@Test
	public void emptyPolicyNumberIsRefused() throws Exception {
		// An empty policy number is refused with an immediate toast, so no waiting is needed.
		query(0, "", "王芳", "310101197503030021");
		assertEquals("输入订单内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void applicantQueriedAsInsuredFindsNothing() throws Exception {
		// The applicant's own details queried as type 1 match no policy, and the not-found toast
		// arrives asynchronously.
		query(1, "L2012000001", "王芳", "310101197503030021");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("未查询到保单信息", ShadowToast.getTextOfLatestToast());
	}
}
