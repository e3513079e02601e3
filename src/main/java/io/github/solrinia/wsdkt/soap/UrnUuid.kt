package io.github.solrinia.wsdkt.soap

import java.util.UUID

/**
 * A fresh message id of the form "urn:uuid:<random UUID>".
 */
fun generateUrnUuid(): String = "urn:uuid:${UUID.randomUUID()}"
