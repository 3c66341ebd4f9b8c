package presenter

import api.ApiException2
import network.BaseResponse
import callback.DataCallback

/**
 * The gift list request's callback (through ListSubscriber): the answer, the error and the end go
 * to [presenter].
 */
class ListRequestListener(private val presenter: ListPresenter) : DataCallback<BaseResponse> {

    override fun onSuccess(response: BaseResponse) {
        presenter.showGifts(response.data.toString())
    }

    override fun onError(exception: ApiException2) {
        presenter.showError(exception.errorMessage.ifEmpty { exception.message ?: "" })
    }

    override fun onComplete() {
        presenter.onFinished()
    }
}
