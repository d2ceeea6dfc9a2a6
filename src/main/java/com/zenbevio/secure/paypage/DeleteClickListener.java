package com.zenbevio.secure.paypage;

import android.view.View;

import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.util.UiHelper;

class DeleteClickListener
  implements View.OnClickListener
{
  final CardListPage page;
  final PageConfig card;
  
  DeleteClickListener(CardListPage page, PageConfig card)
  {
    this.page = page;
    this.card = card;
  }
  
  @Override
  public void onClick(View view)
  {
    this.page.deleteCard(this.card);
    UiHelper.dismissSafely(this.page.dialog);
  }
}
