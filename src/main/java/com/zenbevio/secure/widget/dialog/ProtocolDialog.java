/*
 * Shows a list of agreements and opens the tapped one in BaseActivity with activity_proxy
 * "Agreement". Without an AgreementItem list a single fixed title is offered, chosen by whether
 * the card's idType is "1". With a list, each item's title is shown in list order, so the tapped
 * row index also picks the matching url. Nothing is shown when no CardInfo came from the
 * ConfigHolder.
 */
package com.zenbevio.secure.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.AgreementItem;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.resources.ResourceTables;

import java.util.ArrayList;
import java.util.List;

public class ProtocolDialog implements DialogInterface.OnClickListener {

    /**
     * Stays null when the holder is null, which turns show() into a no-op.
     */
    private CardInfo settings;
    private Context context;
    private ConfigHolder payInfo;
    private List<AgreementItem> items;

    public ProtocolDialog(Context context, List<AgreementItem> items, ConfigHolder info) {
        this.context = context;
        this.items = items;
        this.payInfo = info;
        if (payInfo != null) {
            settings = payInfo.getCardInfo();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row; with no items list no url extra is added, so the single fixed
        // title opens Agreement without a url.
        Intent intent = new Intent(context, BaseActivity.class);
        intent.putExtra("activity_proxy", "Agreement");
        // Example: tapping the second title reads items.get(1).url, matching the order in which
        // show() added the titles.
        if(items!=null){
            intent.putExtra("server_api_url", items.get(which).url);
        }
        context.startActivity(intent);
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (builder != null && settings != null) {
            if (items == null) {
                // This local array shadows the items field inside this branch only.
                String[] items = {settings.idType
                        .equals("1") ? ResourceTables.StringRes.idCardAgreement
                                : ResourceTables.StringRes.defaultAgreement};
                builder.setItems(items, this);
            } else {
                List<String> titles = new ArrayList<String>();
                if (titles != null) {
                    for (AgreementItem item : items) {
                        titles.add(item.title);
                    }
                    String[] agreements = new String[titles.size()];
                    titles.toArray(agreements);
                    builder.setItems(agreements, this);
                }
            }
            // The cancel button gets a DismissClickListener2 built with this dialog.
            builder.setNegativeButton(ResourceTables.StringRes.cancel, new DismissClickListener2(this));
            AlertDialog dialog = builder.create();
            if (dialog != null) {
                dialog.show();
            }
        }
    }


}
