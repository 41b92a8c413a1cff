/*
 * Response of the getdictslide call, whose data is the list of per-language slide entries.
 */
package com.soldelio.slidemodel;

import com.soldelio.networkutils.base.JSonBaseResponse;

import java.util.List;

public class JSonDictSlideListResponse extends JSonBaseResponse<List<JSonDictSlideItem>> {
}
