/*
 * Runs a GET request on a background thread, passes the body to a subclass's parseResponse, and
 * delivers the parsed value to onLoadComplete on the main thread. onPrepare runs on the main
 * thread before the request. The request URL is ServerConfig.getServerUrl() formatted with the
 * first execute argument. A non-200 status, any exception or a parse failure yields null.
 */
package unnamed

import android.os.AsyncTask

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONException

abstract class JsonFetchTask<T>(private val onPrepare: () -> Unit, private val onLoadComplete: (result: T) -> Unit) : AsyncTask<String, Void, T>() {

    override fun doInBackground(vararg params: String): T? {
        var connection: HttpURLConnection? = null
        try {
            // execute needs at least one argument, which fills the placeholder in the server URL
            // format.
            val url = String.format(ServerConfig.getServerUrl(), params[0])

            connection = URL(url).openConnection() as HttpURLConnection

            connection.requestMethod = "GET"
            // Every request carries this fixed header.
            connection.setRequestProperty("secret-key", "YOUR_JSONBIN_SECRET_KEY")
            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val isr = InputStreamReader(connection.inputStream)
                val reader = BufferedReader(isr)

                val responseString = StringBuilder()

                // Lines are joined with no separator, so line breaks in the body are dropped.
                var line: String? = (reader.readLine())
                while (line != null) {
                    responseString.append(line)
                    line = reader.readLine()
                }
                reader.close()

                // A JSONException from parseResponse is caught below and becomes a null result.
                return parseResponse(responseString.toString())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
        }

        return null

    }

    @Throws(JSONException::class)
    abstract fun parseResponse(responseString: String): T?

    override fun onPostExecute(result: T) {
        super.onPostExecute(result)
        // onLoadComplete is called with null whenever doInBackground failed.
        onLoadComplete(result)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        onPrepare()
    }
}
