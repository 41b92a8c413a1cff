/*
 * Empty implementation of the report send callback interface; it adds no behavior of its own.
 */
package com.soldelio.ui.newsetting;

import com.soldelio.collector.reportor.IReportor;

class NewSettingActivity$31 implements IReportor.ISendCallback {
}
