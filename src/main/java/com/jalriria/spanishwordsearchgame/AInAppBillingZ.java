/*
 * Shows a premium-upgrade screen that connects to the store billing service, checks whether the
 * premium item is already owned, and offers to buy it if not. onCreate loads localized strings,
 * decides whether billing may run at all, shows a waiting message with the upgrade button
 * disabled, then calls connectBilling. When setup succeeds, a receiver for purchase updates is
 * registered and an inventory query runs; queryListener either records premium and closes the
 * screen or enables the button. A button tap launches the purchase flow, whose result returns
 * through onActivityResult to purchaseListener. Both listeners accept a purchase only when its
 * developer payload equals the key built from storeKey.
 */
package com.jalriria.spanishwordsearchgame;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalriria.spanishwordsearchgame.InAppBilling.BillingHelper;
import com.jalriria.spanishwordsearchgame.InAppBilling.BillingResult;
import com.jalriria.spanishwordsearchgame.InAppBilling.Inventory;
import com.jalriria.spanishwordsearchgame.InAppBilling.Purchase;
import com.jalriria.spanishwordsearchgame.InAppBilling.PurchaseReceiver;

public class AInAppBillingZ extends AppCompatActivity implements OnClickListener, PurchaseReceiver.BillingListener {

	private static final String PREMIUM_UPGRADE = "com.jalriria.spanishwordsearchgame.premium";

	BillingHelper billingHelper = null;

	PurchaseReceiver purchaseReceiver = null;
	private boolean isPremium;

	private ImageView upgradeButton, backButton;
	private TextView messageView;
	SharedPreferences prefs;

	private String upgradeMessage, internetMessage, storeKey, languageCode;
	private boolean isOnline;

	/**
	 * Reads the language code, defaulting to "en", and must run before anything that uses prefs.
	 * For the fourteen listed codes each message is found by resource name, e.g. "de" gives
	 * con_internet_de and upgrade_de; any other code falls back to the English resources.
	 */
	private void loadStrings() {
		prefs = getSharedPreferences("prefs_string", 0);
		languageCode = prefs.getString(this.getString(R.string.sp_keylang),
				"en");

		internetMessage = "";
		if (languageCode.equals("de") || languageCode.equals("es")
				|| languageCode.equals("fr") || languageCode.equals("in")
				|| languageCode.equals("it") || languageCode.equals("ko")
				|| languageCode.equals("pl") || languageCode.equals("pt")
				|| languageCode.equals("ru") || languageCode.equals("th")
				|| languageCode.equals("tr") || languageCode.equals("vi")
				|| languageCode.equals("chs") || languageCode.equals("cht")) {
			internetMessage = getString(getResources().getIdentifier(
					"con_internet_" + languageCode, "string", getPackageName()));
		} else {
			internetMessage = getString(R.string.con_internet_en);
		}

		upgradeMessage = "";
		if (languageCode.equals("de") || languageCode.equals("es")
				|| languageCode.equals("fr") || languageCode.equals("in")
				|| languageCode.equals("it") || languageCode.equals("ko")
				|| languageCode.equals("pl") || languageCode.equals("pt")
				|| languageCode.equals("ru") || languageCode.equals("th")
				|| languageCode.equals("tr") || languageCode.equals("vi")
				|| languageCode.equals("chs") || languageCode.equals("cht")) {
			upgradeMessage = getString(getResources().getIdentifier(
					"upgrade_" + languageCode, "string", getPackageName()));
		} else {
			upgradeMessage = getString(R.string.upgrade_en);
		}
	}

	/**
	 * The dialog cannot be cancelled, so its button is the only way out; that button retries
	 * connectBilling, which shows a new dialog if the device is still offline, so the user loops
	 * here until a connection exists.
	 */
	private void showInternetDialog() {

		LayoutInflater factory = getLayoutInflater();
		final View dialogLayout = factory.inflate(R.layout.d_internet, null);
		TextView tDialog = (TextView) dialogLayout.findViewById(R.id.tDialog);
		ImageView bDialog = (ImageView) dialogLayout.findViewById(R.id.bDialog);

		tDialog.setText(internetMessage);

		final AlertDialog shopDialog = new AlertDialog.Builder(
				this).setCancelable(false).setView(dialogLayout).show();

		bDialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				shopDialog.dismiss();
				connectBilling();
			}
		});
	}

	/**
	 * Does nothing when checkOnline cleared isOnline, which leaves the upgrade button disabled for
	 * good. storeKey is loaded first because setup, verifyPurchase and the purchase launch all
	 * build their key from it.
	 */
	private void connectBilling() {

		if (isOnline) {
			loadStoreKey();
			if (ConnectionChecker.isConnected(this)) {

				setupBillingHelper();

			} else {
				showInternetDialog();
			}
		}

	}

	/**
	 * If setup fails, no receiver is registered and no query runs, so the button stays disabled.
	 */
	private void setupBillingHelper() {
		billingHelper = new BillingHelper(this,
				KeySecurity.buildKey(this, storeKey,
						"YOUR_LICENSE_KEY_SUFFIX"));

		billingHelper.startSetup(new BillingHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(BillingResult result) {

				if (result.isSuccess()) {
					// onDestroy nulls billingHelper, so this check stops a late setup callback
					// from registering a receiver for a closed screen.
					if (billingHelper != null) {
						purchaseReceiver = new PurchaseReceiver(
								AInAppBillingZ.this);
						IntentFilter filter = new IntentFilter(
								"com.android.vending.billing.PURCHASES_UPDATED");
						registerReceiver(purchaseReceiver, filter);
						billingHelper.queryInventoryAsync(queryListener);
					}
				}
			}
		});
	}

	/**
	 * The installer name is null when the package manager records no installer, which makes this
	 * return false.
	 */
	private boolean isInstalledFromPlayStore() {
		String installer = getPackageManager().getInstallerPackageName(
				getPackageName());
		return installer != null && installer.startsWith("com.android.vending");
	}

	/**
	 * Stored as the string "yes" under IS_PREMIUM; commit writes synchronously, so the flag is
	 * saved before the caller closes the screen.
	 */
	private void savePremiumFlag() {

		if (isInstalledFromPlayStore()) {
			SharedPreferences.Editor e = prefs.edit();
			e.putString("IS_PREMIUM", "yes");
			e.commit();
		}
	}

	private void loadStoreKey() {
		storeKey = getString(R.string.obix);
	}

	/**
	 * Both checks must pass; failing either one turns billing off for this screen.
	 */
	private void checkOnline() {
		isOnline = true;

		if (DeviceChecker.isEmulator()) {
			isOnline = false;
		}
		if (!DeviceChecker.isSupported(this)) {
			isOnline = false;
		}
	}

	/**
	 * The payload must equal the same key that onClick passes to launchPurchaseFlow, so only
	 * purchases carrying that key count.
	 */
	boolean verifyPurchase(Purchase p) {
		String b_key = KeySecurity.buildKey(this, storeKey,
				"YOUR_LICENSE_KEY_SUFFIX");

		String key = p.getDeveloperPayload();

		if (key.equals(b_key)) {
			return true;
		}
		return false;
	}

	// re-query purchases when the store reports an update
	@Override
	public void queryInventory() {
		// Reuses queryListener, so an update from the store refreshes the screen exactly as the
		// first query does.
		billingHelper.queryInventoryAsync(queryListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed on to the superclass only when a helper exists and does not claim
		// them.
		if (billingHelper != null) {
			if (!billingHelper.handleActivityResult(requestCode, resultCode,
					data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {

		case R.id.iBack:
			onBackPressed();

			break;

		case R.id.bUpgrade:

			// The button is greyed out and disabled before launching so a second tap cannot start
			// another flow; queryListener is the only place that enables it again.
			if (ConnectionChecker.isConnected(this)) {

				upgradeButton.setEnabled(false);
				upgradeButton.setBackgroundResource(R.drawable.m_arrow_g);

				billingHelper
						.launchPurchaseFlow(
								this,
								PREMIUM_UPGRADE,
								12392,
								purchaseListener,
								KeySecurity.buildKey(this, storeKey,
										"YOUR_LICENSE_KEY_SUFFIX"));

			} else {
				showInternetDialog();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		loadStrings();
		checkOnline();
		setContentView(R.layout.upgrade);

		backButton = (ImageView) findViewById(R.id.iBack);
		messageView = (TextView) findViewById(R.id.tUpgrade);
		upgradeButton = (ImageView) findViewById(R.id.bUpgrade);

		// This local shadows the field: the screen shows the "moment_" text while billing
		// connects, and the field keeps the upgrade_ text for queryListener to show later.
		String upgradeMessage = "";
		if (languageCode.equals("de") || languageCode.equals("es")
				|| languageCode.equals("fr") || languageCode.equals("in")
				|| languageCode.equals("it") || languageCode.equals("ko")
				|| languageCode.equals("pl") || languageCode.equals("pt")
				|| languageCode.equals("ru") || languageCode.equals("th")
				|| languageCode.equals("tr") || languageCode.equals("vi")
				|| languageCode.equals("chs") || languageCode.equals("cht")) {
			upgradeMessage = getString(getResources().getIdentifier(
					"moment_" + languageCode, "string", getPackageName()));
		} else {
			upgradeMessage = getString(R.string.moment_en);
		}
		messageView.setText(upgradeMessage);

		// Stays disabled until an inventory query shows the item is not yet owned.
		upgradeButton.setEnabled(false);
		upgradeButton.setBackgroundResource(R.drawable.m_arrow_g);
		connectBilling();

		// set listeners for each button
		backButton.setOnClickListener(this);
		upgradeButton.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The receiver exists only if billing setup succeeded, so it is unregistered only in that
		// case.
		if (purchaseReceiver != null) {
			unregisterReceiver(purchaseReceiver);
		}

		if (billingHelper != null) {
			// Nulling the helper makes any listener callback still pending return early.
			billingHelper.dispose();
			billingHelper = null;
		}
	}

	BillingHelper.QueryInventoryListener queryListener = new BillingHelper.QueryInventoryListener() {
		@Override
		public void onQueryInventoryFinished(BillingResult result, Inventory i) {

			// Returns on a failed query and also after onDestroy has cleared the helper.
			if (billingHelper == null || result.isFailure()) {
				return;
			}

			Purchase pprem = i.getPurchase(PREMIUM_UPGRADE);

			// Premium needs both an owned item and a payload that matches; an owned item with
			// another payload is treated as not bought.
			isPremium = ((pprem != null) && verifyPurchase(pprem));

			if (isPremium) {

				messageView
						.setText("Thank you! You have already bought the premium upgrade. All content should now be unlocked.");
				savePremiumFlag();

				onBackPressed();

			} else {
				messageView.setText(upgradeMessage);

				upgradeButton.setEnabled(true);
				upgradeButton.setBackgroundResource(R.drawable.m_arrow);

			}
		}
	};

	BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(BillingResult result, Purchase purchase) {

			if (billingHelper == null || result.isFailure()) {
				return;
			}

			// A purchase that fails the check is ignored, and the button stays disabled.
			if (!verifyPurchase(purchase)) {
				return;
			}

			if (purchase.getSku().equals(PREMIUM_UPGRADE)) {

				messageView.setText("Thank you very much!");
				savePremiumFlag();

				onBackPressed();
			}
		}
	};

}
