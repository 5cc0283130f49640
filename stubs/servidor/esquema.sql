-- Stand-in for the app's server: schema of its data (H2, MySQL mode)
CREATE TABLE usuarios(id INT AUTO_INCREMENT PRIMARY KEY, username VARCHAR(60) UNIQUE, password VARCHAR(60), correo VARCHAR(100), celular VARCHAR(20), imagen VARCHAR(200));
CREATE TABLE tiendas(tienId INT AUTO_INCREMENT PRIMARY KEY, idCategoria INT, tienNombre VARCHAR(100), tienDescripcion VARCHAR(200), tienDescripLong VARCHAR(1000), tienNumeroTel VARCHAR(20), tienImagen VARCHAR(200), lat DOUBLE, lng DOUBLE);
CREATE TABLE productos(pysId INT AUTO_INCREMENT PRIMARY KEY, tienId INT, pysNombre VARCHAR(100), pysDescripcion VARCHAR(300), pysPrecio INT, pysImagen VARCHAR(200));
CREATE TABLE pedidos(idPedidos INT AUTO_INCREMENT PRIMARY KEY, idUsuario INT, fecha_pedido DATE DEFAULT CURRENT_DATE, total INT, Estado_Pedido VARCHAR(30) DEFAULT 'Pendiente',
  nombre VARCHAR(100), direccion VARCHAR(200), correo VARCHAR(100), telefono VARCHAR(20), ciudad VARCHAR(60), departamento VARCHAR(60));
CREATE TABLE detalle_pedido(idDetalle_Pedido INT AUTO_INCREMENT PRIMARY KEY, idPedidos INT, pysId INT, Cant INT, pysPrecio INT);
CREATE TABLE municipios(id INT AUTO_INCREMENT PRIMARY KEY, mun_nombredepto VARCHAR(60), mun_nombreMunicipio VARCHAR(60));
CREATE TABLE terminos(id INT AUTO_INCREMENT PRIMARY KEY, tipo VARCHAR(20), descripcion VARCHAR(2000));
CREATE TABLE adopciones(idAdopcion INT AUTO_INCREMENT PRIMARY KEY, idUsuario INT, nombreadop VARCHAR(60), descripcion VARCHAR(500), correo VARCHAR(100), celular VARCHAR(20), imagenadoptar VARCHAR(200));
CREATE TABLE parejas(idParejas INT AUTO_INCREMENT PRIMARY KEY, idUsuario INT, nombremascota VARCHAR(60), descripcion VARCHAR(500), fechanacimiento VARCHAR(10), correo VARCHAR(100), celular VARCHAR(20), imagenpareja VARCHAR(200));
CREATE TABLE petfriends(idPetFriends INT AUTO_INCREMENT PRIMARY KEY, NomPetFriends VARCHAR(100), descripPetFriend VARCHAR(500), telefono VARCHAR(20), horario VARCHAR(60), direccion VARCHAR(200), imgPetFriends VARCHAR(200));
CREATE TABLE noticias(idNoticias INT AUTO_INCREMENT PRIMARY KEY, NotiVet VARCHAR(100), descripNoticia VARCHAR(1000), ImgNotivet VARCHAR(200));
CREATE TABLE blog(idBlog INT AUTO_INCREMENT PRIMARY KEY, tituloBlog VARCHAR(100), descripBlog VARCHAR(1000), fechaInicio VARCHAR(10), fechaFin VARCHAR(10), imgBlog VARCHAR(200));
CREATE TABLE galeria(idImagen INT AUTO_INCREMENT PRIMARY KEY, imagen VARCHAR(200));
CREATE TABLE citas(idCita INT AUTO_INCREMENT PRIMARY KEY, idUsuario INT, idTienda INT, nombre VARCHAR(100), fecha VARCHAR(10), hora VARCHAR(8), descripcion VARCHAR(500), estado VARCHAR(20) DEFAULT 'Pendiente');
CREATE TABLE bancos(id INT AUTO_INCREMENT PRIMARY KEY, description VARCHAR(100), pseCode VARCHAR(10));
CREATE TABLE payu_transacciones(id INT AUTO_INCREMENT PRIMARY KEY, comando VARCHAR(40), metodo VARCHAR(20), referencia VARCHAR(60), valor DECIMAL(14,2), estado VARCHAR(20), cuerpo CLOB);
CREATE TABLE imagenes(nombre VARCHAR(100) PRIMARY KEY, datos BLOB);
