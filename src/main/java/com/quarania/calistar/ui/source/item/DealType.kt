/*
 * Describes delivery options, each with a label, an optional id, and security and dealCenter
 * flags. getTypeList either returns the fixed set or maps given labels to flags, and both versions
 * end with an opt-out entry whose id is null.
 */
package com.quarania.calistar.ui.source.item

data class DealType(
    val type: String,
    val id: String?,
    val security: Boolean,
    val dealCenter: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is DealType) {
            return type == other.type &&
                    id == other.id &&
                    security == other.security &&
                    dealCenter == other.dealCenter
        }
        return false
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // For the opt-out entry's null id, Kotlin's nullable hashCode returns 0, so hashing
        // doesn't fail.
        result = 31 * result + id.hashCode()
        result = 31 * result + (if (security) 1 else 0)
        result = 31 * result + (if (dealCenter) 1 else 0)
        return result
    }

    /**
     * Only the label is returned, so string formatting of an item yields just that text.
     */
    override fun toString(): String {
        return type
    }

    companion object {

        fun getTypeList(): List<DealType> {
            return listOf(
                DealType("定金发车", "定金发车", false, true),
                DealType("订金担保发车", "订金担保发车", true, true),
                DealType("订金担保发车及结算", "订金担保发车及结算", true, true),
                DealType("不选择交付方式", null, false, false)
            )
        }

        /**
         * A known label gets its fixed flags; any other label gets both flags false, with the
         * label as id. For one unknown label the result has two entries: that label, then the
         * null-id opt-out.
         */
        fun getTypeList(strList: List<String>): List<DealType> {
            val list = ArrayList<DealType>()

            strList.forEach {
                when (it) {
                    "定金发车" -> {
                        list.add(DealType(it, it, false, true))
                    }
                    "订金担保发车" -> {
                        list.add(DealType(it, it, true, true))
                    }
                    "订金担保发车及结算" -> {
                        list.add(DealType(it, it, true, true))
                    }
                    else -> {
                        list.add(DealType(it, it, false, false))
                    }
                }
            }

            list.add(DealType("不选择交付方式", null, false, false))

            return list
        }
    }
}
