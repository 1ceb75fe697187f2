/*
 * Shared base Activity for the app's screens, holding the progress spinner, the slide-out
 * navigation drawer and the wallet, purchase, promo-code and logout flows. Network calls run on
 * plain worker threads. Each one shows the spinner, calls a GiveawayApi method, copies
 * comments_left and wallet_amount into AppConfig.user and then calls the overridable
 * onWalletUpdated hook. A coin purchase starts in showEarnCommentDialog, which stores the tapped
 * Package in selectedItem, goes through startUpiPayment and reaches creditPurchasedCoins once the
 * payment reports success. onCreate must run before showProgress or hideProgress because it builds
 * the dialog they use, and onResume rebinds the drawer views and reloads user data when
 * refreshPending is set.
 */
package app.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.BitmapLoadListener;
import app.giveaway.client.GiveawayApi;
import app.giveaway.dialog.EarnCoinsDialog;
import app.giveaway.dialog.PromoCodeDialog;
import app.giveaway.model.Package;
import app.notify.NotifyUtils;

import com.facebook.login.LoginManager;
import com.dramebex.app.R;
import com.dramebex.app.activity.EarnCmtActivity;
import com.dramebex.app.activity.EarnCmtFbActivity;
import com.dramebex.app.activity.EarningsActivity;
import com.dramebex.app.activity.LoginActivity;
import com.dramebex.app.activity.MyCompetitionsActivity;
import com.dramebex.app.activity.PayoutsActivity;
import com.dramebex.app.activity.WithdrawActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.o;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import org.json.JSONObject;

/**
 * Subclasses inherit the drawer click handlers and the purchase flow, and may override
 * onWalletUpdated to refresh their own views after a balance change.
 */
public class BaseActivity extends Activity implements c.a.a.a.b_2 {
  public static final String TAG = BaseActivity.class.getName();
  /**
   * Created in onCreate and made non-cancelable, so the user cannot dismiss it while a request is
   * running.
   */
  public ProgressDialog progressDialog;
  /**
   * Package chosen in the earn dialog; startUpiPayment reads its price and creditPurchasedCoins
   * its id, so it must be set before either of them runs.
   */
  public Package selectedItem;

  /**
   * Both drawer views are looked up again on each onResume and stay null on screens whose layout
   * lacks them.
   */
  public DrawerLayout drawerLayout;
  public LinearLayout slideMenuLayout;
  /**
   * When true, the next onResume clears it and calls reloadUserData once.
   */
  public boolean refreshPending = false;

  /**
   * Posts to the UI thread so worker threads can call it; dismissing a dialog that is not showing
   * has no effect.
   */
  public void hideProgress() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        progressDialog.dismiss();
      }
    });
  }

  /**
   * Reports a completed purchase of selectedItem to the server and updates the local balance from
   * the reply. Status 401 marks the login as blocked in prefs, and any other non-200 status shows
   * the server's msg. Any exception, including a JSON field missing from the reply, ends in a
   * connection-error dialog. The spinner is hidden on every path before a message is shown.
   */
  public final void creditPurchasedCoins() {
    Thread thread = new Thread() {
      @Override
      public void run() {
        showProgress();
        // The order id is the current epoch time in milliseconds, written as a decimal string.
        String orderId= String.valueOf(new java.util.Date().getTime());
        try {
          JSONObject jObj= GiveawayApi.earnInAppComment(String.valueOf(AppConfig.user.id),
              orderId,String.valueOf(selectedItem.id));
          int status = jObj.getInt("status");
          if(status!=200) {
            hideProgress();
            if(status==401) {
              NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", BaseActivity.this,null);
              (new AppPrefs(getApplicationContext())).setPrefInt("login_blocked",1);
            } else
              NotifyUtils.showMessageDialog(jObj.getString("msg"), BaseActivity.this,null);
            return;
          }
          JSONObject userObj = jObj.getJSONObject("user");
          AppConfig.user.count = userObj.getInt("comments_left");
          AppConfig.user.amount = userObj.getDouble("wallet_amount");
          hideProgress();
          // Runs on this worker thread, not the UI thread, so overrides must post any view changes
          // themselves.
          onWalletUpdated();
          NotifyUtils.showToast("You have now "+String.valueOf(AppConfig.user.count)+" comments", BaseActivity.this);
        } catch (Exception e) {
          hideProgress();
          Log.e(TAG, "Exception: " + e.getMessage());
          NotifyUtils.showMessageDialog("Please check your internet connection.", BaseActivity.this,null);
        }
      }
    };
    thread.start();
  }

  /**
   * Clears the user both in memory and in saved prefs, then replaces the whole task with
   * LoginActivity on the UI thread, so it may be called from any thread.
   */
  public void logoutUser() {
    AppConfig.user = null;
    new AppPrefs(getApplicationContext()).saveCurrentUser(null);

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
        // Clears the screens below, which would otherwise resume without a user.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
      }
    });
  }

  /**
   * Builds a UPI payment request for selectedItem from the payee settings in AppConfig, registers
   * a callback for the outcome and starts the transaction. Each value is checked before it is
   * stored. A failed check throws IllegalStateException, which the catch below turns into a dialog
   * showing its message, and no payment starts.
   */
  public void startUpiPayment() {
      Log.d(TAG, "doUpiPayment");
      try {
        c.g.a.a_2.b_2 upiPayment = new c.g.a.a_2.b_2();
        upiPayment.a=this;

        upiPayment.b = new c.g.a.g.a_2();
        String payeeVpa = AppConfig.upiPayeeVpa;
        // A payee VPA must contain @, for example name@bank; a value without it stops here.
        if (!payeeVpa.contains("@")) {
          throw new IllegalStateException("Payee VPA address should be valid (For e.g. example@vpa)");
        }
        upiPayment.b.b=payeeVpa;

        String payeeName = AppConfig.upiPayeeName;
        if (payeeName.trim().length() == 0) {
          throw new IllegalStateException("Payee Name Should be Valid!");
        }
        upiPayment.b.c= payeeName;

        // The transaction and reference ids are both epoch milliseconds, each taken from its own
        // Date call, so they are equal or differ by a few milliseconds.
        String transactionId= String.valueOf(new java.util.Date().getTime());
        if (transactionId.trim().length() == 0) {
          throw new IllegalStateException("Transaction ID Should be Valid!");
        }
        upiPayment.b.e= transactionId;

        String transactionRefId= String.valueOf(new java.util.Date().getTime());
        if (transactionRefId.trim().length() == 0) {
          throw new IllegalStateException("RefId Should be Valid!");
        }
        upiPayment.b.f= transactionRefId;

        String description="Giveaway coins purchase";
        if (description.trim().length() == 0) {
          throw new IllegalStateException("Description Should be Valid!");
        }
        upiPayment.b.g= description;

        // The price string must contain a decimal point: "100.00" passes, while "100" throws.
        String amount = selectedItem.price;
        if (!amount.contains(".")) {
          throw new IllegalStateException("Amount should be in decimal format XX.XX (For e.g. 100.00)");
        }
        upiPayment.b.h= amount;

        String merchantCode = AppConfig.upiPayeeMerchantCode;
        if (merchantCode.trim().length() == 0) {
          throw new IllegalStateException("Merchant Code Should be Valid!");
        }
        upiPayment.b.d= merchantCode;

        c.g.a.a_2 transaction = upiPayment.a();

        // Only a completed transaction whose status text equals success, ignoring case, credits
        // coins. The cancel, failure and no-app outcomes only inform the user, and the submitted
        // and success callbacks only log.
        c.g.a.f.a_2 paymentCallback = new c.g.a.f.a_2() {
          @Override
          public void a(c.g.a.g.b_2 transactionDetails) {
            Log.d(TAG, "onTransactionCompleted");
            String status = transactionDetails.d;
            if(status.toLowerCase().compareTo("success")==0)
              creditPurchasedCoins();
          }

          @Override
          public void b() {
            Log.e(TAG, "onTransactionCancelled");
            NotifyUtils.showToast("Payment cancelled by user", BaseActivity.this);
          }

          @Override
          public void c() {
            Log.e(TAG, "onTransactionFailed");
            NotifyUtils.showMessageDialog("UPI transaction failed", BaseActivity.this, null);
          }

          @Override
          public void d() {
            Log.d(TAG, "onTransactionSubmitted");
          }

          @Override
          public void e() {
            Log.d(TAG, "onTransactionSuccess");
          }

          @Override
          public void a() {
            Log.e(TAG, "onTransactionCancelled");
            NotifyUtils.showMessageDialog("No UPI App found", BaseActivity.this,null);
          }
        };

        c.g.a.e_2.c().a(paymentCallback);

        transaction.a();

      } catch (Exception e) {
        Log.e(TAG, "Exception: " + e.getMessage());
        NotifyUtils.showMessageDialog(e.getMessage(), BaseActivity.this,null);
      }
  }

  /**
   * Fetches the server's copy of the user through getPayouts and copies comments_left and
   * wallet_amount into AppConfig.user. Error handling matches creditPurchasedCoins, but no toast
   * is shown on success.
   */
  public void reloadUserData() {
    Thread thread = new Thread() {
      @Override
      public void run() {
        showProgress();
        try {
          JSONObject jObj= GiveawayApi.getPayouts(AppConfig.user.id, 1);
          int status = jObj.getInt("status");
          if(status!=200) {
            hideProgress();
            if(status==401) {
              NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", BaseActivity.this,null);
              (new AppPrefs(getApplicationContext())).setPrefInt("login_blocked",1);
            } else
              NotifyUtils.showMessageDialog(jObj.getString("msg"), BaseActivity.this,null);
            return;
          }
          JSONObject userObj = jObj.getJSONObject("user");
          AppConfig.user.count = userObj.getInt("comments_left");
          AppConfig.user.amount = userObj.getDouble("wallet_amount");
          hideProgress();
          onWalletUpdated();
        } catch (Exception e) {
          hideProgress();
          Log.e(TAG, "Exception: " + e.getMessage());
          NotifyUtils.showMessageDialog("Please check your internet connection.", BaseActivity.this,null);
        }
      }
    };
    thread.start();
  }

  /**
   * Posts to the UI thread, so worker threads can call it; it must not run before onCreate has
   * created the dialog.
   */
  public void showProgress() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        progressDialog.show();
      }
    });
  }

  /**
   * Hook with an empty body, called from a worker thread after the wallet fields in AppConfig.user
   * change.
   */
  public void onWalletUpdated() {

  }

  /**
   * Does nothing on screens without a drawer, where onResume left drawerLayout null.
   */
  public final void toggleDrawer() {
    Log.d(TAG, "toggleDrawer");
    if (drawerLayout != null) {
      if (drawerLayout.h(slideMenuLayout)) {
        drawerLayout.a(slideMenuLayout);
      } else {
        drawerLayout.k(slideMenuLayout);
      }
    }
  }

  public void navMenuClick(View view) {
    Log.d(TAG, "navMenuClick");
    toggleDrawer();
  }

  /**
   * Subclasses must call super.onCreate, so that progressDialog exists before any worker thread
   * calls showProgress.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setMessage("Please wait...");
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setIndeterminate(true);
  }

  /**
   * Drawer views are looked up on every resume, so the profile name, the picture and the
   * balance-dependent menu items follow AppConfig.user as it is now. The drawer section runs only
   * when the layout holds both drawer_layout and layoutSlider.
   */
  @Override
  public void onResume() {
    super.onResume();
    LinearLayout mContentView = (LinearLayout) findViewById(R.id.slideMenuContainer);
    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    slideMenuLayout = (LinearLayout) findViewById(R.id.layoutSlider);
    if(drawerLayout != null && slideMenuLayout != null) {
      // The name is set only for a label that is neither null nor empty.
      if(AppConfig.user.label!=null && AppConfig.user.label.compareTo("")!=0) {
        TextView userName = (TextView) findViewById(R.id.txtuserprofilename);
        userName.setText(AppConfig.user.label);
      }

      // The picture URL comes from user.note; loading is skipped when note is null or empty.
      if(AppConfig.user.note!=null && AppConfig.user.note.compareTo("")!=0) {
        // Placeholder image for loading, empty and failed states
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.giveaway_bird)
            .showImageForEmptyUri(R.drawable.giveaway_bird)
            .showImageOnFail(R.drawable.giveaway_bird)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

        ImageView userProfile = (ImageView) findViewById(R.id.imgslideprofile);
        // The image is requested at a 200 by 200 target size.
        ImageSize targetSize = new ImageSize(200, 200);

        // The listener draws the loaded bitmap into the profile ImageView that is passed to it.
        BitmapLoadListener loadingListener = new BitmapLoadListener(0,null,userProfile) {
          @Override
          public void showBitmap(Bitmap loadedImage) {
            imageView.setImageBitmap(loadedImage);
          }
        };

        AppConfig.imageLoader.loadImage(AppConfig.user.note,
            targetSize,
            imageOptions,
            loadingListener);
      }

      View slideAddEarnings = findViewById(R.id.slideEarnings);
      View slideWithdraw = findViewById(R.id.slideWithdraw);
      View slidePayoutHistory = findViewById(R.id.slidePayoutHistory);
      // Withdraw and payout history are shown only when the wallet amount is positive; 0 or a
      // negative amount hides them.
      if(AppConfig.user.amount>0) {
        slideWithdraw.setVisibility(View.VISIBLE);
        slidePayoutHistory.setVisibility(View.VISIBLE);
      } else {
        slideWithdraw.setVisibility(View.GONE);
        slidePayoutHistory.setVisibility(View.GONE);
      }
    }
    // The flag is reset before reloading, so each time it is set leads to exactly one request.
    if(refreshPending) {
      refreshPending = false;
      reloadUserData();
    }
  }

  public void onSlideEarnCommentClick(View view) {
    Log.d(TAG, "onSlideEarnCommentClick");
    toggleDrawer();
    showEarnCommentDialog(false);
  }

  public void onSlideEarningsClick(View view) {
    Log.d(TAG, "onSlideEarningsClick");
    toggleDrawer();
    Intent intent = new Intent(BaseActivity.this, EarningsActivity.class);
    startActivity(intent);
  }

  /**
   * Opens the help page in a custom tab; any failure is shown as a toast with the exception text.
   */
  public void onSlideHelpClick(View view) {

    String url_link="https://contest-portal.example/help";
    Log.d(TAG, "redirect_url: " + url_link);
    try {
      NotifyUtils.openCustomTab(url_link, this);
    } catch (Exception e) {
      NotifyUtils.showToast("Exception in opening url: " + e.getMessage(),this);
    }
  }

  public void onSlideLeaderboard(View view) {

    String url_link="https://contest-portal.example/leaderboard";
    Log.d(TAG, "redirect_url: " + url_link);
    try {
      NotifyUtils.openCustomTab(url_link, this);
    } catch (Exception e) {
      NotifyUtils.showToast("Exception in opening url: " + e.getMessage(),this);
    }
  }


  /**
   * Signs out of Facebook and Google, each inside its own try, so a failure in one still lets
   * logoutUser run. The Google sign-out is asynchronous and its completion listener does nothing,
   * so logoutUser proceeds without waiting for it.
   */
  public void onSlideLogoutClick(View view) {
    Log.d(TAG, "onSlideLogoutClick");
    toggleDrawer();
    try {
      LoginManager.getInstance().logOut();
    } catch (Exception e) {
      Log.e(TAG, "Exception: " + e.getMessage());
    }
    try {
      // Sign out of Google when an account is signed in
      if(o.a(this).b()!=null) {
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gsoBuilder.a.add(GoogleSignInOptions.m);
        GoogleSignInOptions gso = gsoBuilder.build();
        Preconditions.checkNotNull(gso);

        new GoogleSignInClient(this, gso).signOut()
            .addOnCompleteListener(BaseActivity.this, new OnCompleteListener<Void>() {
              @Override
              public void onComplete(Task<Void> task) {

              }
            });
      }
    } catch (Exception e) {
      Log.e(TAG, "Exception: " + e.getMessage());
    }

    logoutUser();
  }

  public void onSlideMyContestsClick(View view) {
    Log.d(TAG, "onSlideMyContestsClick");
    toggleDrawer();
    Intent intent = new Intent(BaseActivity.this, MyCompetitionsActivity.class);
    startActivity(intent);
  }

  /**
   * The is_history extra is "1" here, while onSlideWithdrawClick passes "0".
   */
  public void onSlidePayoutHistoryClick(View view) {
    Log.d(TAG, "onSlidePayoutHistoryClick");
    toggleDrawer();
    Intent intent = new Intent(BaseActivity.this, PayoutsActivity.class);
    intent.putExtra("is_history","1");
    startActivity(intent);
  }

  /**
   * Builds a mailto URI to AppConfig.supportEmail with an encoded subject and sends it with
   * ACTION_SENDTO, which only email apps handle. If no app can take it, startActivity throws and
   * the message is shown as a toast.
   */
  public void onSlideSupportClick(View view) {
    Log.d(TAG, "onSlideSupportClick");
    toggleDrawer();
    try {
      String uriText = "mailto:" + AppConfig.supportEmail +
          "?subject=" + Uri.encode("GiveAway Support");

      Uri uri = Uri.parse(uriText);

      Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
      sendIntent.setData(uri);
      startActivity(sendIntent);
    } catch(Exception e) {
      NotifyUtils.showToast("Exception: " + e.getMessage(),this);
    }
  }

  public void onSlideWithdrawClick(View view) {
    Log.d(TAG, "onSlideWithdrawClick");
    toggleDrawer();
    Intent intent = new Intent(BaseActivity.this, WithdrawActivity.class);
    intent.putExtra("is_history","0");
    startActivity(intent);
  }

  /**
   * Shows the earn-coins dialog with three paths: a rewarded video gated by a cooldown kept in
   * prefs, a package purchase through UPI, and a promo code.
   */
  public void showEarnCommentDialog(boolean b) {
    EarnCoinsDialog dialog = new EarnCoinsDialog(BaseActivity.this, R.layout.layout_dialog_earn_cmt) {
      @Override
      public void onWatchVideoClick(View view) {
        // enabled and lastClickTime are set further down from the cooldown, before the dialog is
        // shown.
        if (enabled) {
          dismiss();
          // Facebook logins, whose loginType is facebook or fb, go to EarnCmtFbActivity; every
          // other login type goes to EarnCmtActivity.
          if (AppConfig.loginType.compareTo("facebook") != 0 && AppConfig.loginType.compareTo("fb") != 0) {
            Intent intent = new Intent(BaseActivity.this, EarnCmtActivity.class);
            startActivity(intent);
          }
          else {
            Intent intent = new Intent(BaseActivity.this, EarnCmtFbActivity.class);
            startActivity(intent);
          }
        } else
          NotifyUtils.showMessageDialog(AppConfig.formatRemainingTime(lastClickTime) + " before next video", BaseActivity.this,null);
      }

      @Override
      public void onPackageClick(View view) {
        dismiss();
        // The tapped view's tag carries its Package, and storing it in selectedItem is what
        // startUpiPayment and the later credit call read.
        Package model = (Package) view.getTag();
        selectedItem = model;
        startUpiPayment();
      }

      @Override
      public void onPromoClick(View view) {
        dismiss();

        PromoCodeDialog dialog2 = new PromoCodeDialog(BaseActivity.this,R.layout.layout_dialog_promo_code) {
          @Override
          public void onClick(View view) {
            // The code is read on the UI thread before the worker starts, so the thread only sees
            // this captured string.
            String promoCode=promoCodeInput.getText().toString();
            Thread thread = new Thread() {
              @Override
              public void run() {

                showProgress();
                try {
                  JSONObject jObj = GiveawayApi.usePromoCode(promoCode,String.valueOf(AppConfig.user.id));
                  // The spinner is hidden as soon as the reply arrives, before its status is
                  // checked.
                  hideProgress();
                  int status = jObj.getInt("status");
                  if(status!=200) {
                    if(status==401) {
                      NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", BaseActivity.this, null);
                      (new AppPrefs(getApplicationContext())).setPrefInt("login_blocked",1);
                    }
                    else
                      NotifyUtils.showMessageDialog(jObj.getString("msg"), BaseActivity.this,null);
                    return;
                  }
                  JSONObject userObj = jObj.getJSONObject("user");
                  AppConfig.user.count = userObj.getInt("comments_left");
                  AppConfig.user.amount = userObj.getDouble("wallet_amount");
                  onWalletUpdated();
                  NotifyUtils.showToast("You have now "+String.valueOf(AppConfig.user.count)+" comments",BaseActivity.this);
                  // The promo dialog closes only on success; on any error it stays open.
                  runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      dismiss();
                    }
                  });
                } catch (Exception e) {
                  hideProgress();
                  Log.e(BaseActivity.TAG, "Exception: " + e.getMessage());
                  NotifyUtils.showMessageDialog("Please check your internet connection.", BaseActivity.this,null);
                }
              }
            };
            thread.start();
          }
        };
        dialog2.show();
      }
    };

    String videoCredit = AppConfig.videoWatchComments;
    String videoSubtitle= AppConfig.videoSubtitle;
    String videoLabel= AppConfig.videoLabel;
    TextView videoCreditView = (TextView)dialog.contentView.findViewById(R.id.videocredit);
    videoCreditView.setText(videoCredit);

    // Video watching stays enabled unless the last_video_ad timestamp in prefs is less than
    // hoursBeforeVideoAd whole hours old. A stored 0, meaning no video yet, or a timestamp in the
    // future also leaves it enabled.
    dialog.enabled = true;
    AppPrefs appPrefs = new AppPrefs(BaseActivity.this);
    long currTs = new java.util.Date().getTime();
    long lastTs= appPrefs.prefs.getLong("last_video_ad",0L);
    Log.d(TAG, "currTs: " + String.valueOf(currTs)+",lastTs: "+
        String.valueOf(lastTs));
    if(lastTs>0) {
      long rem = currTs-lastTs;
      Log.d(TAG, "rem: " + String.valueOf(rem));
      if(rem>0) {
        // Hours passed since the last video ad
        int x = (int) (rem/1000/60/60);
        Log.d(TAG, "x: " + String.valueOf(x)+","+ String.valueOf(AppConfig.hoursBeforeVideoAd));
        if(x<AppConfig.hoursBeforeVideoAd) {
          dialog.enabled = false;
          // The remaining wait in milliseconds is converted to seconds for lastClickTime: with a
          // 24-hour wait and the last ad 5 h ago, rem2 is 68,400,000 ms and lastClickTime is
          // 68,400.
          long rem2 = ((AppConfig.hoursBeforeVideoAd*60*60*1000)+lastTs)-currTs;
          dialog.lastClickTime = rem2/1000;
          AppConfig.formatRemainingTime(dialog.lastClickTime);
          LinearLayout videoLayout = (LinearLayout)dialog.contentView.findViewById(R.id.btnwatchvideo);
        }
      }
    }
    // A showWatchVideo of 0 hides the video button entirely, whatever the cooldown says.
    if(AppConfig.showWatchVideo==0)
      ((LinearLayout)dialog.contentView.findViewById(R.id.btnwatchvideo)).setVisibility(View.GONE);
    dialog.show();
  }
}
