/*
 * Builds a promotion block from a MainSpecialStore: a title image, a ViewPager with one
 * ViewMainStore card per store, and a grid of the selected store's goods. Page selection ties
 * these together. It moves the highlight background between cards, swaps currentStore and pushes
 * that store's goods into the grid adapter. Taps on a card or on any goods item go to the same
 * OnStoreClickListener with the current store's id, name and image.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.util.DensityUtils;
import com.talsatec.personal.model.MainSpecialStore;
import com.talsatec.personal.model.MainSpecialStoreGood;
import com.talsatec.personal.model.MainSpecialStoreList;
import com.talsatec.personal.ui.customeview.LoadImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewMainCuxiao extends LinearLayout {
    private Context context;

    private GridView goodsGrid;
    private LinearLayout container;

    /**
     * Card that last received the highlighted background; null until the first page selection.
     */
    private View currentContainer;

    private GoodsAdapter goodsAdapter;

    /**
     * Store whose goods fill the grid and which grid taps report. It is set first by initGoodsGrid
     * and then by every page selection.
     */
    MainSpecialStoreList currentStore;

    /**
     * Cards in the same order as specialStore.getStore(), so a pager position is also an index
     * into that list.
     */
    private ArrayList<ViewMainStore> stores = new ArrayList<ViewMainStore>();

    private MainSpecialStore specialStore;

    OnStoreClickListener storeClickListener;

    ViewPager viewPager;

    /**
     * When built from XML, specialStore is still null here, so initView returns at once and the
     * view stays empty.
     */
    public ViewMainCuxiao(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewMainCuxiao(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    //正常运行入口
    public ViewMainCuxiao(Context context, MainSpecialStore specialStore, OnStoreClickListener storeClickListener) {
        super(context);
        // Both fields must be set before initView, which returns early without data and whose
        // listeners read storeClickListener.
        this.specialStore = specialStore;
        this.storeClickListener = storeClickListener;
        initView(context);
    }

    private void initView(Context context) {
        if (specialStore == null || specialStore.getStore() == null || specialStore.getStore().isEmpty())
            return;
        this.context = context;
        View view = View.inflate(context, R.layout.view_main_cuxiao, this);
        //设置标题
        ((LoadImageView) view.findViewById(R.id.titleImageView)).setUri(specialStore.getSignImg());

        goodsGrid = (GridView) findViewById(R.id.gv_show_detail);
        goodsGrid.setVisibility(View.GONE);
        container = (LinearLayout) findViewById(R.id.container);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        initGoodsGrid();
        initStores(context);
    }

    /**
     * Picks the same starting store as the pager. With three or more stores it uses index 1,
     * matching setCurrentItem(1) in initStores; otherwise it uses index 0, so two stores give
     * index 0.
     */
    private void initGoodsGrid() {
        //第一张海报
        if (specialStore.getStore().size() > 2)
            currentStore = specialStore.getStore().get(1);
        else
            currentStore = specialStore.getStore().get(0);
        if (currentStore.getStoreGoods() == null || currentStore.getStoreGoods().isEmpty())
            return;
        goodsGrid.setVisibility(View.VISIBLE);
        // The adapter exists only when the starting store has goods. Later page selections refresh
        // the grid only through it, and the grid keeps the visibility set here.
        goodsAdapter = new GoodsAdapter(currentStore.getStoreGoods());
        goodsGrid.setAdapter(goodsAdapter);
        //商品点击
        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入活动界面
                if (storeClickListener != null && currentStore != null) {
                    // The tapped position is not used: every goods item reports the current store.
                    storeClickListener.onClick(currentStore.getStrID(), currentStore.getNickname(), currentStore.getGoodsImg());
                }

            }
        });
    }

    private void initStores(Context context) {
        for (int i = 0; i < specialStore.getStore().size(); i++) {
            ViewMainStore store = new ViewMainStore(context, storeClickListener);
            store.setData(specialStore.getRgbValue(), specialStore.getStore().get(i));
            stores.add(store);
        }
        //设置左右图片
        viewPager.setOffscreenPageLimit(specialStore.getStore().size());
        PageChangeListener pageChangeListener = new PageChangeListener();
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setPageMargin(10);

        // Touches on the surrounding container are handed to the pager, so swipes there also turn
        // pages.
        container.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        viewPager.setAdapter(new StorePagerAdapter());
        viewPager.setPageTransformer(true, new ScaleTransformer());

        // Moving from page 0 to 1 fires onPageSelected(1), which highlights that card and sets
        // currentStore. With two or fewer stores the pager stays on 0 and no selection callback
        // runs here.
        if (stores.size() > 2)
            viewPager.setCurrentItem(1);
    }

    /**
     * Scales each page by 0.85 + 0.15 * (1 - |position|). That gives 1.0 at the centre, 0.85 one
     * page away, and 0.925 at position 0.5.
     */
    public class ScaleTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {

            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            // Pages more than one page away only shrink and keep their last translation, e.g.
            // scale 0.70 at position -2.
            if (position < -1) {
                float scaleFactor = 0.85f;
                float scale = scaleFactor + (1 - scaleFactor) * (1 - Math.abs(position));
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else if (position <= 1) {
                float scaleFactor = 0.85f;
                float scale = scaleFactor + (1 - scaleFactor) * (1 - Math.abs(position));
                float vMargin = pageHeight * (1 - scale) / 2;
                float hMargin = pageWidth * (1 - scale) / 2;
                // Neighbours are pulled toward the centre. At position 0.5 with a 400x200 page,
                // hMargin is 15, vMargin is 7.5 and the shift is -11.25; the matching left page
                // gets +11.25.
                if (position < 0) {
                    float tr = hMargin - vMargin / 2;
                    view.setTranslationX(tr);
                } else {
                    float tr = -hMargin + vMargin / 2;
                    view.setTranslationX(tr);
                }
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else {
                float scaleFactor = 0.85f;
                float scale = scaleFactor + (1 - scaleFactor) * (1 - Math.abs(position));
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }

    public interface OnStoreClickListener {
        void onClick(long storeId, String storeName, String goodsImg);
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        //当page发生变化时调用
        @SuppressWarnings("deprecation")
        @Override
        public void onPageSelected(int position) {

            // Restores the plain background on the previously highlighted card before highlighting
            // the new one.
            if (currentContainer != null) {
                currentContainer.setBackgroundResource(R.drawable.dialog_main_special_store_background);
            }
            currentContainer = stores.get(position).getContainer();
            currentContainer.setBackgroundResource(R.drawable.bg_main_special_store);

            //改变当前店铺和热销商品
            currentStore = specialStore.getStore().get(position);

            if (goodsAdapter != null)
                goodsAdapter.setDatas(currentStore.getStoreGoods());
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Pages are the prebuilt cards. instantiateItem adds a card and returns it as the page key, so
     * isViewFromObject is an identity check and destroyItem detaches that same card.
     */
    @SuppressWarnings("deprecation")
    class StorePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return stores.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(stores.get(position));
            return stores.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(stores.get(position));
        }
    }

    /**
     * Backs the goods grid. setDatas swaps the list and notifies the grid, and a null list counts
     * as zero items.
     */
    class GoodsAdapter extends BaseAdapter {

        private List<MainSpecialStoreGood> goods;

        public GoodsAdapter(List<MainSpecialStoreGood> goods) {
            this.goods = goods;
        }

        public void setDatas(List<MainSpecialStoreGood> goods) {
            this.goods = goods;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return goods != null ? goods.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodViewHolder vh = null;
            // New cells are inflated and their views cached in a GoodViewHolder tag; recycled
            // cells reuse that tag.
            if (convertView == null) {
                vh = new GoodViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_show_store_detail, null);
                vh.picture = (LoadImageView) convertView.findViewById(R.id.goodPicImageView);
                vh.price = (TextView) convertView.findViewById(R.id.goodPriceTextView);
                convertView.setTag(vh);
            } else {
                vh = (GoodViewHolder) convertView.getTag();
            }

            DensityUtils.setViewWH_AbsListView(context, convertView, 1.341463414634f, 3, 5);

            MainSpecialStoreGood good = goods.get(position);

            if (!TextUtils.isEmpty(good.getImgs()))
                vh.picture.setUriRoundCornerImage(good.getImgs(), 2);
            else
                vh.picture.setUriRoundCornerImage("drawable://" + R.drawable.bt_store_img_defualt, 2);

            vh.price.setText("¥" + good.getPrice());
            return convertView;
        }
    }

    class GoodViewHolder {
        LoadImageView picture;
        TextView price;
    }
}
