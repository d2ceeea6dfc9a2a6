package com.zenbevio.secure.paypage;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

import com.zenbevio.secure.request.QueryRequest;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;

class DeleteRequestCallback
  extends QueryRequest
{
  final CardListPage page;
  final PageConfig card;
  
  DeleteRequestCallback(CardListPage page, Context context, ConfigHolder configHolder, String message, PageConfig card)
  {
    super(context, configHolder, message);
    this.page = page;
    this.card = card;
  }
  
  @Override
  public void onResponse(JSONObject response)
  {
    if ((this.page.cardList == null) || (this.page.cardList.cards == null)) {
      return;
    }
    List cards = this.page.cardList.cards;
    for (int i = 0; i < cards.size(); i++) {
      if (((PageConfig)cards.get(i)).cardId.equals(this.card.cardId))
      {
        this.page.cardList.cards.remove(i);
        this.page.refreshList();
        return;
      }
    }
  }
}
