package cn.tellefen.app.entity.service;

/**
 * 我的钱包 (getWalletInfo 的回复; 目前没有页面读取其字段)
 */
public class InfoWallet {
}
