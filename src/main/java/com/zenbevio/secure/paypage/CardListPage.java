package com.zenbevio.secure.paypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbevio.secure.adapter.BankListAdapter;
import com.zenbevio.secure.model.BankConfig;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.resources.ListTitleBar;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.util.BankListCache;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.widget.dialog.ActionDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

public class CardListPage
  extends BasePage
  implements AdapterView.OnItemClickListener
{
  private BankListAdapter adapter;
  BankConfig cardList;
  ActionDialog dialog = null;
  private ListView listView;
  private ConfigHolder session;
  
  private void showDeleteConfirm(PageConfig card)
  {
    UiHelper.dismissSafely(this.dialog);
    this.dialog = MessageDialog.show(this.activity, ResourceTables.Strings.deleteCardPrompt, null, null, new DeleteClickListener(this, card), ResourceTables.Strings.deleteCardConfirm);
  }
  
  void deleteCard(PageConfig card)
  {
    String blocked;
    if (BankListCache.isBlocked(card)) {
      blocked = "1";
    } else {
      blocked = "0";
    }
    new DeleteRequestCallback(this, this.activity, this.session, ResourceTables.Strings.deletingCardMessage, card).send(new String[] { card.cardId, blocked });
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {}
  
  final void refreshList()
  {
    if ((this.cardList != null) && (this.cardList.cards != null)) {
      this.adapter.setItems(this.cardList.cards);
    }
  }
  
  @Override
  public void onCreate(Bundle savedState)
  {
    setContent(new ListTitleBar(this.activity));
    setProgressVisible(false);
    setTitleMode(0);
    setTitleText(ResourceTables.Strings.cardListTitle);
    this.session = SessionManager.get(this.activity.sessionKey);
    if (this.session != null)
    {
      this.cardList = this.session.getBankConfig();
      if (this.cardList != null)
      {
        this.listView = ((ListView)findView(ResourceTables.Ids.cardList));
        this.adapter = new BankListAdapter(this.activity, this.session);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        refreshList();
      }
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return false;
  }
  
  @Override
  public void onInit() {}
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    BankListAdapter.Item item = this.adapter.getItemAt(position);
    if (item.bankModel != null) {
      showDeleteConfirm(item.bankModel);
    }
  }
  
  @Override
  public void onResume() {}
  
  @Override
  public void onRestoreState(Bundle savedState) {}
  
  @Override
  public void onStop()
  {
    UiHelper.dismissSafely(this.dialog);
  }
}
