package app.payment

/**
 * The fields of an Alipay payV2 answer: "resultStatus" (9000 means paid) and "result".
 */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String? = rawResult["resultStatus"]
    val resultInfo: String? = rawResult["result"]
}
