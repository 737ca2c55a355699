package com.netease.airticket.model;

import java.io.Serializable;

/**
 * 分页信息；页面不读取其中的字段
 */
public class NTFPageInfo implements Serializable {
}
