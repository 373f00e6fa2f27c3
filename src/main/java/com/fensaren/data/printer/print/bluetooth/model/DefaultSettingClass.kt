/*
 * Supplies the default auto-print settings for three ordering modes and for a tag printer. Each
 * setting is an AutoPrintModel that holds a list of trigger conditions, and each condition lists
 * receipt kinds with an on/off flag. The three getter properties at the bottom build a new model
 * on every read. The private fields near the top each capture one such model when the companion is
 * first used, and the get methods hand out those shared instances. The tag-printer methods build a
 * new model on every call.
 */
package com.fensaren.data.printer.print.bluetooth.model

/**
 * Default auto print settings for each ordering mode.
 */
class DefaultSettingClass {
    companion object {
        /**
         * Read once, when the companion object is initialized. eatBeforePayDefault and
         * eatAfterPayDefault are declared further down, but they already work here because they
         * are getters with no backing field. Turning them into plain initialized vals would make
         * these fields read them before they are set.
         */
        private val eatBeforePay = eatBeforePayDefault
        private val eatAfterPay = eatAfterPayDefault

        /**
         * Cached the same way as the two fields above, from eMenuDefault.
         */
        private val eMenu = eMenuDefault

        /**
         * Returns the same mutable instance on every call, so a change a caller makes to its
         * conditions or flags shows up for all later callers. Read eMenuDefault for an untouched
         * copy.
         */
        fun getEMenu(): AutoPrintModel {
            return eMenu
        }

        /**
         * Shared cached instance, like getEMenu; eatBeforePayDefault gives a fresh one.
         */
        fun getEatBeforePay(): AutoPrintModel {
            return eatBeforePay
        }

        /**
         * Shared cached instance, like getEMenu; eatAfterPayDefault gives a fresh one.
         */
        fun getEatAfterPay(): AutoPrintModel {
            return eatAfterPay
        }

        /**
         * Builds a new model on each call, with the single receipt kind "tag" turned on for the
         * two "pos_eat_first" triggers. Neither trigger name nor "tag" appears in the typeName
         * mappings, so both display as empty text.
         */
        fun getTagPrinterEatFirstDefault(): AutoPrintModel {
            return AutoPrintModel(
                mutableListOf(
                    AutoPrintCondition(
                        "pos_eat_first",
                        "new_order_confirm",
                        mutableListOf(
                            PrintReceiptEnableModel("tag", true)
                        )
                    ),
                    AutoPrintCondition(
                        "pos_eat_first",
                        "accept_online_synorio",
                        mutableListOf(
                            PrintReceiptEnableModel("tag", true)
                        )
                    )
                )
            )
        }

        /**
         * Same shape as getTagPrinterEatFirstDefault, but under "pos_pay_first" and with
         * "new_order_coming" in place of "new_order_confirm". These names also map to empty
         * typeName text.
         */
        fun getTagPrinterPayFirstDefault(): AutoPrintModel {
            return AutoPrintModel(
                mutableListOf(
                    AutoPrintCondition(
                        "pos_pay_first",
                        "new_order_coming",
                        mutableListOf(
                            PrintReceiptEnableModel("tag", true)
                        )
                    ),
                    AutoPrintCondition(
                        "pos_pay_first",
                        "accept_online_synorio",
                        mutableListOf(
                            PrintReceiptEnableModel("tag", true)
                        )
                    )
                )
            )
        }

        /**
         * Getter with no backing field, so every read allocates a new model with new lists and
         * callers may edit the result freely. E-menu covers six new-order triggers and has no
         * checkout or cancel_product entry. All receipts start on except the order receipt under
         * new_order_manual_confirm.
         */
        val eMenuDefault : AutoPrintModel get() = AutoPrintModel(
            mutableListOf(
                AutoPrintCondition(
                    "e_menu",
                    "new_order_to_confirm",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true)
                    )
                ),
                AutoPrintCondition(
                    "e_menu",
                    "new_order_auto_confirm",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "e_menu",
                    "new_order_manual_confirm",
                    mutableListOf(
                        PrintReceiptEnableModel("order", false),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "e_menu",
                    "new_order_self_pick",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "e_menu",
                    "new_order_self_delivery",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "e_menu",
                    "thirdparty_new_order",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true),
                        PrintReceiptEnableModel("preparation", true)
                    )
                )
            )
        )

        /**
         * Fresh on each read, like eMenuDefault. It has nine triggers for "pos_eat_first": the six
         * e-menu triggers plus checkout (printing the checkout receipt),
         * thirdparty_new_order_input and cancel_product. Under cancel_product all three receipts,
         * including remove_dish_receipt, start off, and the order receipt is off for manual
         * confirm.
         */
        val eatBeforePayDefault : AutoPrintModel get() = AutoPrintModel(
            mutableListOf(
                AutoPrintCondition(
                    "pos_eat_first",
                    "new_order_to_confirm",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true)
                    )
                ),
                AutoPrintCondition(
                    "pos_eat_first",
                    "new_order_auto_confirm",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "pos_eat_first",
                    "new_order_manual_confirm",
                    mutableListOf(
                        PrintReceiptEnableModel("order", false),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "pos_eat_first",
                    "checkout",
                    mutableListOf(
                        PrintReceiptEnableModel("checkout", true)
                    )
                ),
                AutoPrintCondition(
                    "pos_eat_first",
                    "thirdparty_new_order_input",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "pos_eat_first",
                    "new_order_self_pick",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "pos_eat_first",
                    "new_order_self_delivery",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "pos_eat_first",
                    "thirdparty_new_order",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "pos_eat_first",
                    "cancel_product",
                    mutableListOf(
                        PrintReceiptEnableModel("order", false),
                        PrintReceiptEnableModel("preparation", false),
                        PrintReceiptEnableModel("remove_dish_receipt", false)
                    )
                )
            )
        )

        /**
         * Fresh on each read. It has six triggers for "pos_pay_first" and none of the
         * new_order_to_confirm, auto-confirm or manual-confirm triggers. Here checkout prints both
         * the checkout and the preparation receipt. cancel_product again starts with every receipt
         * off.
         */
        val eatAfterPayDefault : AutoPrintModel get() = AutoPrintModel(
            mutableListOf(
                AutoPrintCondition(
                    "pos_pay_first",
                    "checkout",
                    mutableListOf(
                        PrintReceiptEnableModel("checkout", true),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "pos_pay_first",
                    "thirdparty_new_order_input",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "pos_pay_first",
                    "new_order_self_pick",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "pos_pay_first",
                    "new_order_self_delivery",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "pos_pay_first",
                    "thirdparty_new_order",
                    mutableListOf(
                        PrintReceiptEnableModel("order", true),
                        PrintReceiptEnableModel("preparation", true)
                    )
                ),
                AutoPrintCondition(
                    "pos_pay_first",
                    "cancel_product",
                    mutableListOf(
                        PrintReceiptEnableModel("order", false),
                        PrintReceiptEnableModel("preparation", false),
                        PrintReceiptEnableModel("remove_dish_receipt", false)
                    )
                )
            )
        )
    }
}
