package common.module.download;

/**
 * How a DownloadThread asks for the file: a plain GET, or a POST with form parameters.
 */
public enum DownloadRequestMethod
{
    /**
     * GET sends no form parameters; POST sends them with the request.
     */
    GET, POST
}
