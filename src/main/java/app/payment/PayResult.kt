package app.payment

/**
 * The fields of an Alipay payV2 answer: "resultStatus" (9000 means paid), "result" and "memo".
 */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String? = rawResult["resultStatus"]
    val resultInfo: String? = rawResult["result"]
    val memo: String? = rawResult["memo"]

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$resultInfo}"
    }
}
