package api

class ApiException2(msg: String) : Exception(msg) {
    var code : Int = 0
    var errorMessage: String = ""
}
