package com.brarato.ff

enum class Page(val url: String) {
  Wallet("yxr2b://ff/wallet_home"),
  WalletModifyPayPwd("yxr2b://ff/wallet_modify_pwd"),
  WalletTrade("yxr2b://ff/wallet_trade_detail"),

  Demo("yxr2b://ff/demo_home"),
  PromotionHistory("yxr2b://ff/promotion_history"),

  PayForAnother("yxr2b://ff/help_pay_home"),
  PromptRent("yxr2b://ff/help_pay_payment"),

  Purchase("yxr2b://ff/purchase_home"),
  PurchaseReplenish("yxr2b://ff/purchase_replenish"),

  RegisterPrefectInformation("yxr2b://ff/register_prefect_information"),

  ContractList("yxr2b://ff/contract_list_home"),
  ContractDetail("yxr2b://ff/contract_detail_home"),
  UnConfirmContractDetail("yxr2b://ff/contract_detail_un_confirm"),
  /**
   * Several entries share a name prefix in their route, such as binding_ or contract_, but each
   * route string is distinct.
   */
  ContractSignCode("yxr2b://ff/binding_contract_sign_code"),
  BindingConfirmPage("yxr2b://ff/binding_confirm_page"),
  BindingContract("yxr2b://ff/binding_contract"),

  HomeFragment("yxr2b://ff/home_home"),

  TrackEditCustomer("yxr2b://ff/track_edit_customer"),
  TrackCustomerDetail("yxr2b://ff/track_customer_detail"),

  ErpApply("yxr2b://ff/erp_apply"),
  EmployeePicker("yxr2b://ff/erp_quick_find_employee"),
}
