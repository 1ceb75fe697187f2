/*
 * Coin-earning dialog that sends watch-video, promo and package clicks to handlers that subclasses
 * override, and builds one row per entry of AppConfig.packages when constructed. Each row shows
 * the package's price and credit and carries the Package as its view tag, so onPackageClick can
 * recover it with view.getTag(). A failure while building rows is logged and stops further rows
 * from being added, leaving the dialog usable with the rows already added.
 */
package app.giveaway.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.giveaway.client.AppConfig;
import app.giveaway.model.Package;

import com.dramebex.app.R;

public class EarnCoinsDialog extends BaseDialog {

    public boolean enabled = true;
    public long lastClickTime = 0;

    public EarnCoinsDialog(Activity activity, int contentViewId) {
        super(activity, contentViewId);

        LinearLayout watchVideoBtn = (LinearLayout)this.contentView.findViewById(R.id.btnwatchvideo);
        watchVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWatchVideoClick(view);
            }
        });

        TextView promocodeBtn = (TextView)this.contentView.findViewById(R.id.btnpromo);
        promocodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPromoClick(view);
            }
        });

        try{
            ViewGroup packagesContainer = (ViewGroup)this.contentView.findViewById(R.id.packagescontainer);
            View packageView;

            for(int pi = 0; pi < AppConfig.packages.size(); pi++){
                final Package aPack = AppConfig.packages.get(pi);

                // With attachToRoot false the container's layout params are applied but the row is
                // not added; it is added explicitly below.
                packageView = this.getLayoutInflater().inflate(R.layout.layout_package, packagesContainer, false);

                TextView priceTxt = (TextView)packageView.findViewById(R.id.txtprice);
                // The price string is parsed as a double and truncated, so "4.99" shows as 4; a
                // non-numeric price throws and ends the loop through the catch.
                priceTxt.setText("" + new Double(aPack.price).intValue());

                TextView packageName = (TextView)packageView.findViewById(R.id.txtcredit);
                packageName.setText(String.valueOf(aPack.credit));

                packagesContainer.addView(packageView);

                // This tag is what onPackageClick reads to know which package was tapped.
                packageView.setTag(aPack);

                packageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPackageClick(view);
                    }
                });
            }
        }catch (Exception ex){
            Log.e("GiveAwayEarnCmtDialog", "Exception: " + ex.getMessage());
        }
    }

    // Must be overridden by subclasses.
    public void onPromoClick(View view) {
        throw null;
    }

    // Must be overridden by subclasses.
    public void onPackageClick(View view){
        throw null;
    }

    // Must be overridden by subclasses.
    public void onWatchVideoClick(View view){
        throw null;
    }
}
