#!/usr/bin/env python3
"""Stand-in for the app's server, which can't be had here (standard library only).

Answers every path the app calls by filtering data.json: the VFB_MOBILE/DispositivoMovel.svc
queries (municipalities, streets, licences, fire-station addresses, news and their images), the
QR-code POST of sgsci_mobile/ConsultaAvcb.svc, and, reached as the JVM's http proxy, the static
map renderer (/maps/api/staticmap), answered with a plain PNG of the requested size.

    python3 stubs/server.py [port]        (default 8089)
"""
import json
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def png(width, height, rgb):
    raw = b"".join(b"\x00" + bytes(rgb) * width for _ in range(height))

    def chunk(kind, body):
        return (struct.pack(">I", len(body)) + kind + body
                + struct.pack(">I", zlib.crc32(kind + body) & 0xFFFFFFFF))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def contem(texto, parte):
    return parte.strip().upper() in (texto or "").upper()


def licencas(filtro, municipio, numero):
    return [l for l in DATA["licencas"]
            if l["CodigoMunicipio"] == municipio and filtro(l)
            and (numero == "0" or l["NumeroDoLogradouro"] == numero)]


def municipios(_):
    return 200, DATA["municipios"]


def logradouros(args):
    municipio, endereco = int(args[0]), args[1]
    return 200, [l for l in DATA["logradouros"]
                 if l["CodigoMunicipio"] == municipio and contem(l["DescricaoLogradouro"], endereco)]


def licencas_por_codigo(args):
    codigo = int(args[0])
    return 200, licencas(lambda l: l["CodigoLogradouro"] == codigo, int(args[1]), args[2])


def licencas_por_descricao(args):
    return 200, licencas(lambda l: contem(l["DescricaoLogradouro"], args[0]), int(args[1]), args[2])


def endereco_gb(args):
    for gb in DATA["enderecosGB"]:
        if gb["CodigoGB"] == args[1]:
            return 200, gb
    return 404, "Grupamento não encontrado"


def noticias(args):
    return 200, [n for n in DATA["noticias"] if n["CodigoCategoriaNoticia"] == int(args[0])]


def imagem_noticia(args):
    for n in DATA["noticias"]:
        if n["CodigoIdentificadorNoticia"] == int(args[0]):
            with open(os.path.join(HERE, "img", n["NomeArquivo"]), "rb") as img:
                # Signed byte values, as Gson reads a byte[].
                return 200, [b if b < 128 else b - 256 for b in img.read()]
    return 404, "Notícia não encontrada"


GET = {
    "DmConsultarMunicipios": municipios,
    "DMConsultaLogradouros": logradouros,
    "DMConsultaLicencaPorCodigoLogradouro": licencas_por_codigo,
    "DMConsultaLicencaPorDescricaoLogradouro": licencas_por_descricao,
    "DMEnderecoGB": endereco_gb,
    "DMListarNoticias": noticias,
    "DMObterNoticiaPorId": imagem_noticia,
}
SERVICO = "/VFB_MOBILE/DispositivoMovel.svc/"
QRCODE = "/sgsci_mobile/ConsultaAvcb.svc/Licenca/PorQrCode/"


class Handler(BaseHTTPRequestHandler):

    def parse_request(self):
        # The JVM's HttpURLConnection sends a free-text street with its spaces unescaped.
        words = self.raw_requestline.split()
        if len(words) > 3:
            self.raw_requestline = b" ".join([words[0], b"%20".join(words[1:-1]), words[-1]]) + b"\r\n"
        return super().parse_request()

    def responder(self, status, body, tipo="application/json; charset=utf-8"):
        if isinstance(body, str):
            body, tipo = body.encode("utf-8"), "text/plain; charset=utf-8"
        elif not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", tipo)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/maps/api/staticmap":
            largura, altura = parse_qs(url.query).get("size", ["600x300"])[0].split("x")
            return self.responder(200, png(int(largura), int(altura), (200, 200, 200)), "image/png")
        if url.path.startswith(SERVICO):
            partes = [unquote(p) for p in url.path[len(SERVICO):].split("/")]
            if partes[0] in GET:
                try:
                    return self.responder(*GET[partes[0]]([p for p in partes[1:] if p != ""]))
                except (ValueError, IndexError):
                    return self.responder(400, "Parâmetros inválidos")
        self.responder(404, "Caminho desconhecido")

    def do_POST(self):
        corpo = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        if urlsplit(self.path).path != QRCODE:
            return self.responder(404, "Caminho desconhecido")
        chave = json.loads(corpo or b"{}").get("chave")
        for registro in DATA["qrcodes"]:
            if registro["chave"] == chave:
                return self.responder(200, {k: v for k, v in registro.items() if k != "chave"})
        self.responder(404, "Licença não encontrada para este QR Code")


if __name__ == "__main__":
    porta = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    ThreadingHTTPServer(("127.0.0.1", porta), Handler).serve_forever()
