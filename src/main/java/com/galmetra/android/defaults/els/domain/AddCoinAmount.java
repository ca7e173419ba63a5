package com.galmetra.android.defaults.els.domain;

/**
 * 学币增加记录
 */
public class AddCoinAmount {
}
