/*
 * Runs the app's home screen: a ViewFlipper of recommended-product banners, a three-day weather
 * panel, navigation buttons and hotline dialogs. onCreate wires the views. It starts a one-time
 * device activation post and the banner fetch on background threads, requests weather for the
 * saved or default city, and replays a saved login. Banner JSON is parsed off the UI thread and
 * handed to mAdHandler, which builds two-ad pages through putAd. A Timer created in onResume and
 * cancelled in onPause, plus vertical flings, post page changes to mHandler. Weather replies are
 * drawn by weatherInfo, and a city picked in WeatherCitySelectActivity is saved and requested
 * again.
 */
package com.draberia.sun.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.activity.base.ReturningBean;
import com.draberia.sun.bean.ProductListBean;
import com.draberia.sun.cpa.MobclickAgent;
import com.draberia.sun.data.Constants;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.extendsfunction.request.bean.RequestWeatherParam;
import com.draberia.sun.extendsfunction.retruning.bean.ReturningWeather;
import com.draberia.sun.extendsfunction.service.ExtendsFunctionService;
import com.draberia.sun.extendsfunction.service.impl.ExtendsFunctionServiceImpl;
import com.draberia.sun.network.AsyncImageLoader;
import com.draberia.sun.network.jsonnet.HttpConnect;
import com.draberia.sun.network.jsonnet.NetTask;
import com.draberia.sun.util.ResourceManager;
import com.draberia.sun.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一进来是这个界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {

	/** 天气请求返回 */
	public static final int REQUESTCODE_WEATHERCITY = 10006;
	/** 保存所选城市的信息 */
	public static final String WEATHER_CITY_SELECTED = "weather_city_selected";
	/** 城市代码 */
	public static final String CITY_ID = "city_id";
	/** 城市名称 */
	public static final String CITY_NAME = "city_name";

	/**
	 * Set to true by onFling whenever a fling is far enough to change the banner page.
	 */
	boolean isonFling = false;
	/**
	 * When true, onFling ignores every gesture, so neither swipe direction changes the page.
	 */
	boolean noFling = false;

	private ViewFlipper flipper;
	private GestureDetector detector;
	private MyDialog dialog;
	/**
	 * Number of ads in the list last passed to putAd, counted before they are paired into pages.
	 */
	private int itemLength;
	/**
	 * Login preferences, kept in a field so the auto-login response callback can read the stored
	 * account name and password again.
	 */
	private SharedPreferences sp;
	/**
	 * Auto-advance timer; it exists only between onResume and onPause, and a fresh one is made on
	 * each resume because a cancelled Timer cannot be rescheduled.
	 */
	private Timer timer;

	/**
	 * Last weather reply with code 0; a failed later request leaves it in place, so weatherInfo
	 * redraws the previous data.
	 */
	ReturningWeather weather = null;

	/** 所选城市代码 */
	private String sel_city_id = "";
	/** 所选城市名称 */
	private String sel_city_name = "";

	/**
	 * Tappable weather area that opens the city picker with REQUESTCODE_WEATHERCITY, whose result
	 * is handled in onActivityResult.
	 */
	RelativeLayout city_weather = null;

	/** 天气状态图片 */
	ImageView im_weather = null;
	/** 明天天气部分 */
	ImageView im_tomorrow_weather = null;
	/** 后天天气部分 */
	ImageView im_aftertomorrow_weather = null;
	/** 今日温度情况 */
	TextView tv_today_temperature = null;
	/** 今日温度 */
	TextView cur_temperature = null;
	/** 今日温度 （几月几日） */
	TextView cur_today = null;
	/** 明天温度 */
	TextView tv_tomorrow_temperature = null;
	/** 后天天气 */
	TextView tv_tomorrow_aftertemperature = null;
	/** 洗车指数 */
	TextView xichezhishu = null;
	/** 城市名称 */
	TextView city_name = null;

	/**
	 * 轮播动画
	 */
	Handler mHandler = new Handler() {
		// Created as a field on the UI thread, so Timer threads and onFling can post here and the
		// flipper is only touched on the UI thread. what 0 slides up to the next page and what 1
		// slides down to the previous one; other codes are ignored.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			if (what == 0) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_up_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_up_out));
				flipper.showNext();
			}
			else if (what == 1) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_down_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_down_out));
				flipper.showPrevious();
			}
		}
	};
	/**
	 * 获取到广告后设置资源
	 */
	Handler mAdHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The list comes from the getAd thread and may be null when the request or parsing
			// failed; putAd handles both cases.
			List<Map<String, String>> slist = (List<Map<String, String>>) msg.obj;
			putAd(slist);
		}
	};

	/**
	 * Guard used by getAd: 0 before the first banner request, 1 after it, so later calls do not
	 * fetch or add pages again.
	 */
	private int nEntryOnce = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// activation and init must run after setContentView, since init looks up views and starts
		// the banner request.
		activation();
		init();
		im_weather = (ImageView) findViewById(R.id.im_weather);
		im_tomorrow_weather = (ImageView) findViewById(R.id.im_tomorrow_weather);
		im_aftertomorrow_weather = (ImageView) findViewById(R.id.im_aftertomorrow_weather);

		cur_temperature = (TextView) findViewById(R.id.cur_temperature);
		cur_today = (TextView) findViewById(R.id.cur_today);
		// Shows the device date first; a successful weather reply later overwrites this text with
		// the forecast's own day string.
		cur_today.setText(getCurrentDate());

		tv_tomorrow_temperature = (TextView) findViewById(R.id.tv_tomorrow_temperature);
		tv_tomorrow_aftertemperature = (TextView) findViewById(R.id.tv_tomorrow_aftertemperature);
		xichezhishu = (TextView) findViewById(R.id.xichezhishu);
		city_name = (TextView) findViewById(R.id.city_name);

		city_weather = (RelativeLayout) findViewById(R.id.city_weather);
		city_weather.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, WeatherCitySelectActivity.class);
				startActivityForResult(intent, REQUESTCODE_WEATHERCITY);

			}
		});
		// Must come after city_name is looked up, because startWeatherTask writes the city title
		// into it.
		startWeatherTask();
		autoLogin();
	}

	private void activation() {
		// Runs on its own thread because the HTTP post blocks. Once a non-empty reply has been
		// stored as "Y", later launches return at once. Any exception is only printed, which
		// leaves the flag unset so the post is tried again next launch.
		new Thread() {
			public void run() {
				try {
					SharedPreferences sp = getSharedPreferences("activation", Context.MODE_PRIVATE);
					String isActiva = sp.getString("activation", "");
					if (isActiva.equals("Y")) { return; }
					HttpConnect conn = new HttpConnect(MainActivity.this);
					String sURL = "AddActivateInfo";
					TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					String params = "mobileInfo=" + tm.getDeviceId() + "&mobileType=" + Build.MODEL;
					String json = conn.postConnect(sURL, params);
					if (!json.equals("")) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("activation", "Y");
						editor.commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole app process once this screen is destroyed, so static values such as
		// Constants.ACCOUNDID start empty on the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private String getCurrentDate() {
		// The pattern is split on "-" into year, month and day; only month and day are kept, with
		// their two-digit zero padding, for example "03" and "07" give "03月07日".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String currentTime = "";
		long longtime = System.currentTimeMillis();
		Date curDate = new Date(longtime);
		currentTime = formatter.format(curDate);
		String[] date = currentTime.split("-");
		return date[1] + "月" + date[2] + "日";
	}

	private void autoLogin() {
		sp = getSharedPreferences("logininfo", Context.MODE_PRIVATE);
		// "autoLogin" is reset to "N" on every start and only becomes "Y" in the response
		// callback, so it records whether this session's automatic login answered.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("autoLogin", "N");
		editor.commit();

		// Only runs when the user earlier ticked the remember option stored as "ischecked" = "Y";
		// otherwise no login is sent and Constants stay as they are.
		if (sp != null && sp.getString("ischecked", "").equals("Y")) {
			String name = sp.getString("accountName", "");
			String pwd = sp.getString("accountPwd", "");
			// Only the password goes through Uri.encode; the account name is appended as stored.
			String params = "accountName=" + name + "&accountPwd=" + Uri.encode(pwd);
			// Clears the shared credentials while the request is pending; they are copied back
			// from preferences only if a response arrives.
			Constants.ACCOUNDNAME = "";
			Constants.ACCOUNTPWD = "";

			NetTask netTask = new NetTask(ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_LOGIN_PID),
					params, "Login") {
				@Override
				protected void onResponse(NetTask task, Object response) {
					String loginResult = (String) response;
					// The response string becomes the account id that onAssBill checks to decide
					// whether the user is logged in.
					Constants.ACCOUNDID = loginResult;
					Constants.ACCOUNDNAME = sp.getString("accountName", "");
					Constants.ACCOUNTPWD = sp.getString("accountPwd", "");
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("autoLogin", "Y");
					editor.commit();
				}
			};
			sendTask(netTask);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the auto-advance while the screen is hidden; onResume builds a new timer, so this
		// pairs with it.
		timer.cancel();
		timer = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer thread every 3000 ms after a 3000 ms delay; with zero or one
				// page there is nothing to rotate, so no message is sent.
				if (flipper.getChildCount() > 1) {
					mHandler.sendEmptyMessage(0);
				}
			}
		}, 3000, 3000);
	}

	private void init() {
		LinearLayout homeBtn = (LinearLayout) findViewById(R.id.btn_home);
		homeBtn.setOnClickListener(this);
		LinearLayout jiaofeiBtn = (LinearLayout) findViewById(R.id.btn_jiaofei);
		jiaofeiBtn.setOnClickListener(this);
		LinearLayout fuzhuBtn = (LinearLayout) findViewById(R.id.btn_fuzhu);
		fuzhuBtn.setOnClickListener(this);
		LinearLayout moreBtn = (LinearLayout) findViewById(R.id.btn_more);
		moreBtn.setOnClickListener(this);
		findViewById(R.id.btn_yunji).setOnClickListener(this);
		// The gesture detector reports to this activity's onFling; bg is made long-clickable so it
		// keeps receiving the full touch sequence.
		detector = new GestureDetector(this);
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
		bg.setOnTouchListener(this);
		bg.setLongClickable(true);

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// Starts the one-time banner request; its pages are added later on the UI thread through
		// mAdHandler.
		getAd();
	}

	/**
	 * 处理http请求返回广告
	 * 
	 * @param sList
	 *            广告列表key id, imgURI, productName, productURI
	 */
	public void putAd(List<Map<String, String>> sList) {
		if (sList != null) {
			itemLength = sList.size();
			Log.d("northwind -- length is", itemLength + "");
			// Each inflated ad1 page holds two ads, so i moves by two per loop. For 5 ads the
			// pages are (0,1), (2,3) and (4), giving 3 flipper children; on the last page ad_two
			// is left unset.
			for (int i = 0; i < itemLength;) {
				LayoutInflater liInflater = LayoutInflater.from(this);
				View vContainer = liInflater.inflate(R.layout.ad1, null);
				flipper.addView(vContainer);
				Map<String, String> map;
				ImageView ivOne = (ImageView) vContainer.findViewById(R.id.ad_ont);
				map = sList.get(i);
				String imgURI = map.get("imgURI");
				// An ad with no image gets the load-error drawable and no click handler.
				if (imgURI == null) {
					ivOne.setBackgroundResource(R.drawable.sun_laoderr);
				} else {
					// The ad's map is stored as the view tag so the shared click handler can read
					// productURI and productName.
					ivOne.setTag(map);
					ivOne.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Map<String, String> tmp = (Map<String, String>) view.getTag();
							Intent intent = new Intent(MainActivity.this, ProductDetailsActivity.class);
							intent.putExtra("Url", "http://app.northwind.example/cpmap/product/detailHtml?path=" + tmp.get("productURI"));
							intent.putExtra("product_title", tmp.get("productName"));
							// The product name is also written to the static ProductListBean.Title
							// before the detail screen opens.
							ProductListBean.Title = tmp.get("productName");
							startActivity(intent);
						}
					});
					// Relative image paths are turned into full image-service URLs before loading.
					imgURI = "http://app.northwind.example/cpmap/ToLoadImg?imgPath=" + map.get("imgURI");
					retrieveImage(ivOne, imgURI);
				}
				i++;
				// Guards the second slot when the list has an odd length, so the last page may
				// hold a single ad.
				if (i < itemLength) {
					map = sList.get(i);
					ImageView ivTwo = (ImageView) vContainer.findViewById(R.id.ad_two);
					imgURI = map.get("imgURI");
					if (imgURI == null) {
						ivTwo.setBackgroundResource(R.drawable.sun_laoderr);
					} else {
						ivTwo.setTag(map);
						ivTwo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Map<String, String> tmp = (Map<String, String>) view.getTag();
								Intent intent = new Intent(MainActivity.this, ProductDetailsActivity.class);
								intent.putExtra("Url", "http://app.northwind.example/cpmap/product/detailHtml?path=" + tmp.get("productURI"));
								intent.putExtra("product_title", tmp.get("productName"));
								ProductListBean.Title = tmp.get("productName");
								startActivity(intent);
							}
						});
						imgURI = "http://app.northwind.example/cpmap/ToLoadImg?imgPath=" + map.get("imgURI");
						retrieveImage(ivTwo, imgURI);
					}
					i++;
				}
			}
		} else {
			// With no ad list one blank page is still added, so the flipper has a child to show.
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View vContainer = layoutInflater.inflate(R.layout.ad1, null);
			flipper.addView(vContainer);
		}
	}

	/**
	 * 取图片 图片存在取显示 不存在联网取
	 */
	private void retrieveImage(ImageView view, String sURI) {
		// The cache name is the text after the last "/", so two URLs ending in the same file name
		// share one cached file.
		String filename = getImageName(sURI);
		boolean filePost = Util.fileExists(filename);
		Bitmap bm;
		// A cached file is decoded and shown; if decoding gives null the view keeps whatever it
		// had.
		if (filePost) {
			bm = Util.getBitmap(filename);
			if (bm != null) {
				view.setImageBitmap(bm);
			}
		}
		else {
			// Without a cached file the image is fetched through AsyncImageLoader; the callback
			// given here does nothing.
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(sURI);
			asyncImageLoader.loadDrawable(sURI, view, new AsyncImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {

				}
			});
		}
	}

	private String getImageName(String sURI) {
		String filename = null;
		if (sURI != null) {
			// lastIndexOf gives -1 when there is no "/", so the whole string is used; for
			// "a/b/c.png" the result is "c.png". A null URI returns null.
			int nEnd = sURI.lastIndexOf("/");
			filename = sURI.substring(nEnd + 1);
		}
		return filename;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Feeds every touch to the gesture detector and the flipper before normal dispatch, so
		// vertical flings anywhere on screen, even over clickable children, can change pages.
		detector.onTouchEvent(ev);
		flipper.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {

		// Each navigation button logs an event name and number through MobclickAgent.onEvent, then
		// opens its screen; btn_yunji opens its screen without logging.
		if (v.getId() == R.id.btn_jiaofei) {
			MobclickAgent.onEvent(this, "缴费", "4");
			Intent intent1 = new Intent(this, JiaofeiActivity.class);
			startActivity(intent1);

		}
		else if (v.getId() == R.id.btn_fuzhu) {
			MobclickAgent.onEvent(this, "辅助信息", "6");
			Intent intent1 = new Intent(this, AssistantActivity.class);
			startActivity(intent1);

		}
		else if (v.getId() == R.id.btn_more) {
			MobclickAgent.onEvent(this, "更多", "7");
			Intent intent1 = new Intent(this, MoreActivity.class);
			startActivity(intent1);

		}
		else if (v.getId() == R.id.btn_yunji) {
			startActivity(new Intent(this, YunjiActivity.class));
		}
	}

	/**
	 * Besides the "page" extra, page 1 is also saved in the "bottompage" preferences before
	 * ProductActivity opens.
	 */
	public void onProduct(View v) {
		MobclickAgent.onEvent(this, "产品中心", "2");
		Intent intent1 = new Intent(this, ProductActivity.class);
		intent1.putExtra("page", 1);
		SharedPreferences sp = getSharedPreferences("bottompage",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("page", 1);
		editor.commit();
		startActivity(intent1);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public void onServe(View v) {
		MobclickAgent.onEvent(this, "服务中心", "3");
		Intent intent1 = new Intent(this, ServeActivity.class);
		intent1.putExtra("page", 1);
		startActivity(intent1);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void onAssBill(View v) {
		// An empty account id means no login has succeeded; the login screen gets "page" = "main"
		// instead of the policy list opening.
		if (Constants.ACCOUNDID.equals("")) {
			showToast("请先登录...");
			Intent i = new Intent(this, LoginActivity.class);
			i.putExtra("page", "main");
			startActivity(i);
		}
		else {
			MobclickAgent.onEvent(this, "我的保单", "1");
			Intent intent1 = new Intent(this, AssBillActivity.class);
			startActivity(intent1);
		}
	}

	public void onTel(View v) {
		MobclickAgent.onEvent(this, "服务热线", "1");
		// The new dialog is kept in the dialog field because MyDialog's buttons dismiss through
		// that field rather than through the dialog itself.
		dialog = new MyDialog(this, R.style.MyDialog);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is caught and turned into an exit prompt; key repeats from
		// holding the key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			showCancelDialog();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出系统对话框
	 */
	public void showCancelDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(R.string.exit);
		alertDialog.setPositiveButton(R.string.ok,
				new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Finishing this screen leads to onDestroy, which also ends the process.
						finish();
					}
				});
		alertDialog.setNegativeButton(R.string.cancel, new Dialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		AlertDialog dialog = alertDialog.create();
		dialog.show();
	}

	/**
	 * 自定义拨打电话对话框
	 */
	public class MyDialog extends Dialog implements android.view.View.OnClickListener {
		/**
		 * Context passed at construction; the shown methods do not read it.
		 */
		Context context;

		public MyDialog(Context context) {
			super(context);
			this.context = context;
		}

		public MyDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tel_dialog);
			Button btn = (Button) findViewById(R.id.btn_tel_x);
			btn.setOnClickListener(this);
			btn = (Button) findViewById(R.id.btn_tel_kefu);
			btn.setOnClickListener(this);
			btn = (Button) findViewById(R.id.btn_tel_renshou);
			btn.setOnClickListener(this);
			btn = (Button) findViewById(R.id.btn_tel_caichan);
			btn.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Each button first dismisses the dialog through the outer dialog field, which onTel
			// set to this instance, then opens the matching confirm dialog.
			if (v.getId() == R.id.btn_tel_x) {
				dialog.dismiss();
			}
			else if (v.getId() == R.id.btn_tel_kefu) {
				dialog.dismiss();
				collServe();
			}
			else if (v.getId() == R.id.btn_tel_renshou) {
				dialog.dismiss();
				collRenshou();
			}
			else if (v.getId() == R.id.btn_tel_caichan) {
				dialog.dismiss();
				collCaichan();
			}
		}

	}

	/**
	 * 服务热线
	 */
	public void collServe() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("是否拨打北风客服");
		alertDialog.setMessage("400-000-0001");
		alertDialog.setPositiveButton(R.string.ok,
				new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// ACTION_CALL places the call directly instead of opening the dialer, and
						// only after the user confirms.
						Intent phoneIntent = new Intent(
								"android.intent.action.CALL", Uri.parse("tel:"
										+ "4000000001"));
						startActivity(phoneIntent);
					}
				});
		alertDialog.setNegativeButton(R.string.cancel, new Dialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		AlertDialog dialog = alertDialog.create();
		dialog.show();
	}

	/**
	 * 人寿热线
	 */
	public void collRenshou() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("是否拨打北风人寿");
		alertDialog.setMessage("400-000-0002");
		alertDialog.setPositiveButton(R.string.ok,
				new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent phoneIntent = new Intent(
								"android.intent.action.CALL", Uri.parse("tel:"
										+ "4000000002"));
						startActivity(phoneIntent);
					}
				});
		alertDialog.setNegativeButton(R.string.cancel, new Dialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		AlertDialog dialog = alertDialog.create();
		dialog.show();
	}

	/**
	 * 财产险热线
	 */
	public void collCaichan() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("是否拨打北风财产");
		alertDialog.setMessage("400-000-0000");
		alertDialog.setPositiveButton(R.string.ok,
				new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent phoneIntent = new Intent(
								"android.intent.action.CALL", Uri.parse("tel:"
										+ "4000000000"));
						startActivity(phoneIntent);
					}
				});
		alertDialog.setNegativeButton(R.string.cancel, new Dialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		AlertDialog dialog = alertDialog.create();
		dialog.show();
	}

	/**
	 * Returning false here does not stop the detector; the touch listener and dispatchTouchEvent
	 * still feed it the whole gesture, so onFling can fire.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (!noFling) {
			// Vertical travel decides the direction and horizontal travel is ignored. For a start
			// at y=500 and an end at y=350 the difference is 150, above 120, so the next page
			// slides up; a difference below -120 goes back a page.
			if (e1.getY() - e2.getY() > 120) {
				mHandler.sendEmptyMessage(0);
				isonFling = true;
				Log.d("northwind -- up scrolling", "");
			}
			else if (e1.getY() - e2.getY() < -120) {
				mHandler.sendEmptyMessage(1);
				isonFling = true;
				Log.d("northwind -- down scrolling", "");
			}
		}
		// Always returns false, so a fling never counts as consumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The background view's touches also go to the detector, and its result decides whether
		// the view consumes them.
		return detector.onTouchEvent(event);
	}

	private void startWeatherTask() {
		SharedPreferences preferences = getSharedPreferences(WEATHER_CITY_SELECTED, MODE_PRIVATE);
		String city_id = preferences.getString(CITY_ID, "");
		String city_title = preferences.getString(CITY_NAME, "");

		// The default city id and title are used only when both saved values are empty; a
		// half-filled entry is used as stored.
		if (city_id.length() <= 0 && city_title.length() <= 0) {
			city_id = "792";
			city_title = "北京";
		}
		// The city title is shown at once, before any weather arrives.
		city_name.setText(city_title);
		ExtendsFunctionService service = new ExtendsFunctionServiceImpl(this);
		RequestWeatherParam weatherParam = new RequestWeatherParam();
		weatherParam.cityId = city_id;
		// The reply is read in handleMessage under ExtendsFunctionService.REQ_CODE_WEATHER.
		service.requestWeather(weatherParam);

	}

	private void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 天气请求的返回
		if (msg.what == ExtendsFunctionService.REQ_CODE_WEATHER) {
			ReturningBean ret = msg.getData().getParcelable(ReturningBean.RET_RETURNING);
			// A message with no returning bean is reported as not handled.
			if (ret == null) { return false; }
			// A non-zero code or a bean of another type shows the failure toast and keeps the
			// earlier weather field.
			if (ret.getCode() != 0) {
				showToast("天气预报信息未取得！");
			}
			else {
				if (ret instanceof ReturningWeather) {
					weather = (ReturningWeather) ret;
				}
				else {
					showToast("天气预报信息未取得！");
				}
			}
			// Runs on success and failure alike, so after a failure the last good forecast, if
			// any, is drawn again.
			weatherInfo();

		}
		// Every message, weather or not, is reported as handled.
		return true;
	}

	@Override
	public void onActivityResult(int requstCode, int resultCode, Intent data) {
		switch (requstCode) {
			case REQUESTCODE_WEATHERCITY:
			// Any result code is accepted; only a missing data intent stops the update.
			if (data != null) {
				Bundle b = data.getExtras();
				sel_city_id = b.getString(CITY_ID);
				sel_city_name = b.getString(CITY_NAME);

				SharedPreferences preferences = getSharedPreferences(WEATHER_CITY_SELECTED, MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// The preferences file is cleared before both values are written, so no stale city
				// id or name is left behind.
				editor.clear();
				editor.putString(CITY_ID, sel_city_id);
				editor.putString(CITY_NAME, sel_city_name);
				editor.commit();

				// Requests weather again, and startWeatherTask reads the city just saved.
				startWeatherTask();

			}
		}
	}

	private void weatherInfo() {
		if (weather != null) {
			ReturningWeather.CurrentCondition condition = weather.currentCondition;
			if (condition != null) {
				// A missing or empty car-wash index shows the "no data" text instead.
				if (condition.washcar == null || condition.washcar.equals("")) {
					xichezhishu.setText("暂无数据");
				}
				else {
					xichezhishu.setText(condition.washcar);
				}

				// Forecast slots 0, 1 and 2 fill the today, tomorrow and day-after panels in that
				// order.
				ReturningWeather.ForecastCondition curForecast = weather.forecastList.get(0);
				if (curForecast != null) {
					cur_temperature.setText(curForecast.lowandhigh);

					/** 取图片公共方法 */
					Bitmap bm = ResourceManager.getWeatherImageFromAssetsFile(MainActivity.this, curForecast.icon1 + ".png");
					if (bm != null) {
						im_weather.setImageBitmap(bm);
					}
					// Replaces the locally formatted date set in onCreate with the forecast's day
					// text.
					cur_today.setText(curForecast.day);

				}

				ReturningWeather.ForecastCondition curForecast1 = weather.forecastList.get(1);
				if (curForecast1 != null) {
					/** 取明天天气图片 */
					Bitmap bm1 = ResourceManager.getWeatherImageFromAssetsFile(MainActivity.this, curForecast1.icon1 + ".png");
					if (bm1 != null) {
						im_tomorrow_weather.setImageBitmap(bm1);
					}
					tv_tomorrow_temperature.setText(curForecast1.lowandhigh);
				}

				ReturningWeather.ForecastCondition curForecast2 = weather.forecastList.get(2);
				if (curForecast2 != null) {
					/** 取后天天气图片 */
					Bitmap bm2 = ResourceManager.getWeatherImageFromAssetsFile(MainActivity.this, curForecast2.icon1 + ".png");
					if (bm2 != null) {
						im_aftertomorrow_weather.setImageBitmap(bm2);
					}
					tv_tomorrow_aftertemperature.setText(curForecast2.lowandhigh);
				}
			}
		}
	}

	public void getAd() {
		Log.d("northwind -- get AD info", "");

		// 广告只请求一次
		if (nEntryOnce != 1) {
			// The flag is set before the thread starts, so a second call returns at once even
			// while the first request is still running.
			nEntryOnce = 1;

			new Thread() {
				public void run() {
					try {
						HttpConnect conn = new HttpConnect(MainActivity.this);
						String sURL = "product/recommend?pageNum=0&pageSize=10";
						conn.setNewIPFlag(1);

						String params = "";
						String json = conn.postConnect(sURL, params);
						// An empty reply sends a null list, so putAd adds one blank page.
						if (json.equals("")) {
							Message msg = new Message();
							msg.obj = null;
							mAdHandler.sendMessage(msg);
						}
						else {
							// 分析Json
							try {
								JSONObject jsObject = new JSONObject(json);
								// The ads are read from ret.body.recommend; a missing or wrongly
								// typed level throws and goes to the catch below.
								JSONObject retObject = (JSONObject) jsObject.get("ret");
								JSONObject bodyObject = (JSONObject) retObject.get("body");
								JSONArray recommend = (JSONArray) bodyObject.get("recommend");
								List<Map<String, String>> adList = new ArrayList<Map<String, String>>();

								for (int i = 0; i < recommend.length(); i++) {
									JSONObject obj = (JSONObject) recommend.get(i);

									// getString throws when a key is missing, so one incomplete
									// entry drops the whole list into the catch.
									String id = obj.getString("id");
									String imgURI = obj.getString("imgURI");
									String productName = obj.getString("productName");
									String productURI = obj.getString("productURI");

									Map<String, String> map = new HashMap<String, String>();
									map.put("id", id);
									map.put("imgURI", imgURI);
									map.put("productName", productName);
									map.put("productURI", productURI);

									adList.add(map);
								}
								Message msg = new Message();
								msg.obj = adList;
								mAdHandler.sendMessage(msg);
							} catch (Exception e) {
								// A parse failure is handled like an empty reply, sending null so
								// the flipper still gets a blank page.
								e.printStackTrace();
								Message msg = new Message();
								msg.obj = null;
								mAdHandler.sendMessage(msg);
							}
						}
					} catch (Exception e) {
						// Errors before any reply, such as in the connection, are only printed and
						// send no message, so no page is added.
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	public void showNotification(int icon, String tickertext, String label, String text) {
		// 获取一个NotificationManager实例
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNM = (NotificationManager) getSystemService(ns);
		// 创建一个Notification对象
		Notification notification = new Notification(icon, // 通知图标
				tickertext, // 通知的ticker text
				System.currentTimeMillis()); // 通知的时间
		// The notification clears itself when tapped and plays the default sound.
		notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自去消失
		notification.defaults = Notification.DEFAULT_SOUND;// 声音提醒
		Log.i("11", "Constants.ACCOUNDNAME=" + Constants.ACCOUNDNAME);
		Intent open = new Intent(this, StationInfoActivity.class);
		// Request code 0 and flags 0 on each call; tapping opens StationInfoActivity.
		PendingIntent pt = PendingIntent.getActivity(this, 0, open, 0);
		notification.setLatestEventInfo(this, label, text, pt);
		// The fixed id 30 makes each call replace the earlier notification instead of adding
		// another.
		mNM.notify(30, notification);
	}
}
