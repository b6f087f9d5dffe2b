package com.mx.draberex.upload

/**
 * Row type codes: items return NEW or OLD, and ADD is the add row.
 */
interface UploadItemType {
    companion object {
        const val NEW = 1
        const val OLD = 2      //已上传的状态
        const val ADD = 3      //点击加号状态
    }
}
