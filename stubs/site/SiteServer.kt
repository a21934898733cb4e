// Stand-in for the story site that the app reads (http://thichtruyen.vn): a small HTTP server on
// this machine, reached through the JVM's http.proxyHost and http.proxyPort so that no URL in the
// app changes. It serves the books of catalogue.xml beside it in the markup the app parses.
package site

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.jsoup.Jsoup
import org.jsoup.nodes.Entities
import org.jsoup.parser.Parser
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class SiteServer(dir: File = File("stubs/site")) {
    class Book(
        val slug: String, val name: String, val author: String, val views: Int, val added: String,
        val tags: List<String>, val description: String, val chapters: List<Pair<String, String>>
    )

    val books: List<Book> = Jsoup.parse(File(dir, "catalogue.xml").readText(), "", Parser.xmlParser())
        .select("book").map { book ->
            Book(
                book.attr("slug"), book.attr("name"), book.attr("author"), book.attr("views").toInt(),
                book.attr("added"), book.attr("tags").split(" "), book.select("description").text(),
                book.select("chapter").map { it.attr("title") to it.wholeText() }
            )
        }
    private val cover = File(dir, "cover.png").readBytes()
    private var server: HttpServer? = null

    fun start(port: Int): SiteServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/').filter { it.isNotEmpty() }
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val page = query["page"]?.toIntOrNull() ?: 1
        val site = "http://" + exchange.requestHeaders.getFirst("Host")
        val body = when {
            // Every path under images gets the same cover.png, whatever the slug, so all books
            // share one cover, where the site serves each book its own.
            path.firstOrNull() == "images" -> return send(exchange, 200, "image/png", cover)
            path.size == 2 && (path[0] == "tag" || path[0] == "danh-muc") ->
                listPage(books.filter { path[1] in it.tags }, query["tab"], page, site)
            path == listOf("site", "search") -> {
                val keyword = query["key_word"].orEmpty().lowercase()
                listPage(books.filter { it.name.lowercase().contains(keyword) }, null, page, site)
            }
            path.size == 1 -> books.find { it.slug == path[0] }?.let { bookPage(it) }
            path.size == 2 -> books.find { it.slug == path[0] }?.let { book ->
                book.chapters.getOrNull(path[1].substringAfterLast('-').toIntOrNull()?.minus(1) ?: -1)
            }?.let { chapterPage(it) }
            else -> null
        }
        if (body == null) {
            send(exchange, 404, "text/html; charset=utf-8", "<html><body>Không tìm thấy</body></html>".toByteArray())
        } else {
            send(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body>$body</body></html>".toByteArray())
        }
    }

    // truyen-xem-nhieu and truyen-hay list the most viewed first; otherwise the newest come first.
    private fun listPage(found: List<Book>, tab: String?, page: Int, site: String): String {
        val ordered = if (tab == "truyen-xem-nhieu" || tab == "truyen-hay") found.sortedByDescending { it.views }
        else found.sortedByDescending { it.added }
        return ordered.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).joinToString("") {
            "<div class=\"view-category-item\"><img src=\"$site/images/${it.slug}.png\">" +
                "<div class=\"view-category-item-infor\"><a href=\"${it.slug}\"><h3>${esc(it.name)}</h3></a>" +
                "<p><a>${esc(it.author)}</a></p></div></div>"
        }
    }

    private fun bookPage(book: Book): String {
        val links = book.chapters.mapIndexed { i, chapter -> "<a href=\"${book.slug}/chuong-${i + 1}\">${esc(chapter.first)}</a>" }
        val read = if (links.isEmpty()) "" else links[0].replace("<a ", "<a class=\"btn-read btn btn-default text-uppercase\" ")
        return "<h1>${esc(book.name)}</h1>$read<div class=\"tab-text text-justify\"><p>${esc(book.description)}</p></div>" +
            "<div class=\"tab-text\"><ul>${links.joinToString("") { "<li>$it</li>" }}</ul></div>"
    }

    private fun chapterPage(chapter: Pair<String, String>) = "<h1>${esc(chapter.first)}</h1><div class=\"chapter-content\">" +
        chapter.second.lines().joinToString("") { "<p>${esc(it)}</p>" } + "</div>"

    private fun esc(text: String) = Entities.escape(text)

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    companion object {
        const val PAGE_SIZE = 2
    }
}
