package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 二级分类（v1.0/goods/classify/getSecondClassify），目前没有页面读取其中的字段。
 */
public class ResSecondCategoryObj implements Serializable {
}
