/*
 * Builds a product detail model from a server JSON object. A nested sku object is flattened into
 * price, selected-spec text and sku id, a nested skuPro object becomes a ShowSelectBean, and a
 * specification array becomes a list. BaseBean calls init with the JSON, and the getters then
 * expose the parsed values. The sku block runs after the top-level price is read, so when sku is
 * present its price replaces the top-level one.
 */
package com.talsatec.personal.supermaket.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailBean extends BaseBean {

	public SkuBean getSku() {
		return sku;
	}

	public void setSku(SkuBean sku) {
		this.sku = sku;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	private SkuBean sku;

	public String getGoodsSpec() {
		return goodsSpec;
	}

	public void setGoodsSpec(String goodsSpec) {
		this.goodsSpec = goodsSpec;
	}

	/**
	 * Filled only when init finds a sku object, from that sku's skuValueStr after the fixed
	 * prefix; skuValueStr "红色 XL" gives "已选：红色 XL".
	 */
	private String goodsSpec; // 已选：xxxxxx
	/**
	 * Decimal text of the sku's long id, so 1024 becomes "1024"; it stays null when the JSON has
	 * no sku.
	 */
	private String skuId;
	private double price;

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * Parsed from the skuPro value; it stays null when skuPro is absent or empty.
	 */
	private ShowSelectBean toSelectbean;

	public ShowSelectBean getToSelectbean() {
		return toSelectbean;
	}

	public void setToSelectbean(ShowSelectBean toSelectbean) {
		this.toSelectbean = toSelectbean;
	}

	private int brandsId;
	private long cczxId;
	private String code;
	private int createBy;
	private long createOn;
	private long dmId;
	private long goodsId;
	private String goodsInfo;
	private String goodsProValMsg;
	private long goodsTypeId;
	private String name;
	private String pic;
	private String remark;
	private int status;
	private int stockQuantity;
	private int supermarketCategoryId;
	private String supplierId;
	private int updateBy;
	private long updateOn;

	@Override
	protected void init(JSONObject json) throws JSONException {
		setBrandsId(json.optInt("brandsId"));
		setCczxId(json.optLong("cczxId"));
		setCode(json.optString("code"));
		setCreateBy(json.optInt("createBy"));
		setCreateOn(json.optLong("createOn"));
		// optDouble yields NaN when price is missing, and this value is overwritten below whenever
		// a sku object is present.
		setPrice(json.optDouble("price"));
		setPic(json.optString("pic"));
		setRemark(json.optString("remark"));
		// optString returns an empty string for a missing key, so TextUtils.isEmpty skips parsing
		// when skuPro is absent. Otherwise the nested value's JSON text is handed to BaseBean's
		// setObject.
		if (!TextUtils.isEmpty(json.optString("skuPro"))) {
			setToSelectbean((ShowSelectBean) setObject(ShowSelectBean.class,
					json.optString("skuPro")));
		}
		// This block must follow setPrice above: it replaces the top-level price with the sku's
		// price, and it derives goodsSpec and skuId from the same SkuBean.
		if (!TextUtils.isEmpty(json.optString("sku"))) {
			setSku((SkuBean) setObject(SkuBean.class, json.optString("sku")));
			setPrice(sku.getPrice());
			setGoodsSpec("已选：" + sku.getSkuValueStr());
			setSkuId(""+sku.getSkuId());
		}

		setName(json.optString("name"));
		setGoodsId(json.optLong("goodsId", 0));
		setSupermarketCategoryId(json.optInt("supermarketCategoryId"));
		setDmId(json.optLong("dmId"));
		setStatus(json.optInt("status"));
		setStockQuantity(json.optInt("stockQuantity"));
		setSupplierId(json.optString("supplierId"));
		setUpdateBy(json.optInt("updateBy"));
		setUpdateOn(json.optLong("updateOn"));
		// The array text is parsed with fastjson and appended rather than assigned, so a second
		// init on the same bean adds the entries again.
		if (!TextUtils.isEmpty(json.optString("specificationGoodsVOS"))) {
			specificationGoodsVOS.addAll(JSON.parseArray(json.optString("specificationGoodsVOS"), SpecificationGoodsVOBean.class));
		}
		// Missing keys leave additionAttr at 0 and categoryId as an empty string.
		additionAttr = json.optInt("additionAttr");
		categoryId = json.optString("categoryId");
	}

	public int getBrandsId() {
		return brandsId;
	}

	public void setBrandsId(int brandsId) {
		this.brandsId = brandsId;
	}

	public long getCczxId() {
		return cczxId;
	}

	public void setCczxId(long cczxId) {
		this.cczxId = cczxId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCreateBy() {
		return createBy;
	}

	public void setCreateBy(int createBy) {
		this.createBy = createBy;
	}

	public long getCreateOn() {
		return createOn;
	}

	public void setCreateOn(long createOn) {
		this.createOn = createOn;
	}

	/**
	 * Returns dmId boxed as a Long inside an Object.
	 */
	public Object getDmId() {
		return dmId;
	}

	public void setDmId(long dmId) {
		this.dmId = dmId;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public Object getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(String goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public String getGoodsProValMsg() {
		return goodsProValMsg;
	}

	public void setGoodsProValMsg(String goodsProValMsg) {
		this.goodsProValMsg = goodsProValMsg;
	}

	public long getGoodsTypeId() {
		return goodsTypeId;
	}

	public void setGoodsTypeId(long goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStockQuantity() {
		return stockQuantity;
	}

	public void setStockQuantity(int stockQuantity) {
		this.stockQuantity = stockQuantity;
	}

	public int getSupermarketCategoryId() {
		return supermarketCategoryId;
	}

	public void setSupermarketCategoryId(int supermarketCategoryId) {
		this.supermarketCategoryId = supermarketCategoryId;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public int getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(int updateBy) {
		this.updateBy = updateBy;
	}

	public long getUpdateOn() {
		return updateOn;
	}

	public void setUpdateOn(long updateOn) {
		this.updateOn = updateOn;
	}


	private ArrayList<SpecificationGoodsVOBean> specificationGoodsVOS = new ArrayList<>();//规格列表
	private int additionAttr;//附加属性：1 分组，2 勾选
	/**
	 * init does not fill checkList or groupbyList. Their getters hand out the live lists, so
	 * whatever a caller adds stays on this bean.
	 */
	private ArrayList<AttrBean> checkList = new ArrayList<>();
	private ArrayList<AttrBean> groupbyList = new ArrayList<>();
	private String categoryId;//分类id

	/**
	 * 附加属性的一个取值
	 */
	public static class AttrBean implements Serializable {
		private String value;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public ArrayList<SpecificationGoodsVOBean> getSpecificationGoodsVOS() {
		return specificationGoodsVOS;
	}

	public int getAdditionAttr() {
		return additionAttr;
	}

	public ArrayList<AttrBean> getCheckList() {
		return checkList;
	}

	public ArrayList<AttrBean> getGroupbyList() {
		return groupbyList;
	}

	public String getCategoryId() {
		return categoryId;
	}
}
