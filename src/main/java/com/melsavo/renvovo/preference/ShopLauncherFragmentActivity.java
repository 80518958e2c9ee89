/*
 * Opens the shop dialog for the Product passed as "INTENT_EXTRA_SHOP", defaulting to
 * PremiumSubscription. When the dialog is dismissed, it asks w to refresh the calendar and note
 * list widgets and then closes without an exit animation.
 */
package com.melsavo.renvovo.preference;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.sync.w;
import app.billing.BusinessUtils;
import app.billing.DialogDismissCallback;
import app.billing.Product;

public class ShopLauncherFragmentActivity extends AppCompatActivity implements DialogDismissCallback
{
    public Product shop;

    @Override
    public void finish()
    {
        super.finish();

        // Called after super.finish so that the exit transition is replaced by none.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        this.shop = intent.getParcelableExtra("INTENT_EXTRA_SHOP");
        if (this.shop == null)
        {
            this.shop = Product.PremiumSubscription;
        }

        // On recreation the fragment manager restores the dialog, so it is shown only on first
        // creation.
        if (savedInstanceState == null)
        {
            BusinessUtils.showShopDialog(
                this.getSupportFragmentManager(),
                this.shop,
                null);
        }
    }

    @Override
    public void onDialogDismissed(DialogInterface _dialogInterface)
    {
        w.updateCalendarWidgets();
        w.updateNoteListWidgets();

        this.finish();
    }
}
