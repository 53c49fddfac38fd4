package com.briverex.patient.ui.handyservice.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * 全局通用协程结果处理
 * @param result 通用接口返回参数
 * @param successBlock 成功则继续处理业务逻辑
 * @param errorBlock 全局处理异常
 */
suspend fun resolveResponse(
  result: Int,
  successBlock: suspend CoroutineScope.() -> Unit,
  errorBlock: suspend CoroutineScope.() -> Unit = {},
) = coroutineScope {
  // Only 0 counts as success. Every other code runs errorBlock, which does nothing by default.
  when (result) {
      0-> successBlock() // 成功回调
    else -> errorBlock()  // 失败回调
  }
}
