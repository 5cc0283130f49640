-- Stand-in for the app's server: seed data (Bogotá; images are URLs answered by the stand-in)
INSERT INTO usuarios(username,password,correo,celular,imagen) VALUES
('ana','clave123','ana@correo.example','3001112233','http://www.vetstore.example/img/ana.png'),
('luis','perro456','luis@correo.example','3002223344','http://www.vetstore.example/img/luis.png'),
('maria','gato789','maria@correo.example','3003334455','http://www.vetstore.example/img/maria.png');
INSERT INTO tiendas(idCategoria,tienNombre,tienDescripcion,tienDescripLong,tienNumeroTel,tienImagen,lat,lng) VALUES
(1,'Veterinaria Patitas','Consulta y vacunación','Veterinaria de barrio con consulta general, vacunación y desparasitación.','6011000001','http://www.vetstore.example/img/patitas.png',4.6600,-74.0550),
(1,'Clínica Animal Sano','Clínica para perros y gatos','Clínica con ecografía, laboratorio y odontología veterinaria.','6011000002','http://www.vetstore.example/img/animalsano.png',4.6620,-74.0580),
(1,'Hospital Veterinario 24 Horas','Urgencias todo el día','Hospital veterinario con urgencias, hospitalización y cirugía.','6011000003','http://www.vetstore.example/img/hospital24.png',4.6580,-74.0600),
(2,'Peluquería Canina Guau','Baño y peluquería','Peluquería canina: baño, corte, uñas y spa.','6011000004','http://www.vetstore.example/img/guau.png',4.6640,-74.0530),
(2,'Guardería Huellitas','Guardería y paseos','Guardería de día y de noche, paseos por el parque.','6011000005','http://www.vetstore.example/img/huellitas.png',4.6560,-74.0570),
(2,'Adiestramiento Can','Escuela de adiestramiento','Cursos de obediencia y socialización para perros.','6011000006','http://www.vetstore.example/img/adiestramiento.png',4.6610,-74.0620),
(3,'Tienda Mascotas Feliz','Alimento y accesorios','Concentrados, collares, camas y juguetes.','6011000007','http://www.vetstore.example/img/feliz.png',4.6590,-74.0540),
(3,'PetMarket Chapinero','Todo para gatos','Arena, rascadores y juguetes para gatos.','6011000008','http://www.vetstore.example/img/petmarket.png',4.6630,-74.0610),
(3,'Agro Mascotas','Alimento a granel','Alimento, correas y comederos a buen precio.','6011000009','http://www.vetstore.example/img/agro.png',4.6570,-74.0590);
INSERT INTO productos(tienId,pysNombre,pysDescripcion,pysPrecio,pysImagen) VALUES
(1,'Consulta general','Revisión completa de la mascota',50000,'http://www.vetstore.example/img/consulta.png'),
(1,'Vacuna antirrábica','Vacuna anual contra la rabia',40000,'http://www.vetstore.example/img/vacuna.png'),
(1,'Desparasitación','Desparasitación interna',30000,'http://www.vetstore.example/img/desparasitacion.png'),
(2,'Consulta felina','Consulta para gatos',45000,'http://www.vetstore.example/img/felina.png'),
(2,'Ecografía','Ecografía abdominal',90000,'http://www.vetstore.example/img/ecografia.png'),
(2,'Limpieza dental','Profilaxis dental con anestesia',120000,'http://www.vetstore.example/img/dental.png'),
(3,'Urgencias','Atención de urgencias 24 horas',80000,'http://www.vetstore.example/img/urgencias.png'),
(3,'Hospitalización día','Un día de hospitalización',150000,'http://www.vetstore.example/img/hospitalizacion.png'),
(3,'Cirugía menor','Sutura y cirugía menor',300000,'http://www.vetstore.example/img/cirugia.png'),
(4,'Baño y corte','Baño con champú y corte de pelo',35000,'http://www.vetstore.example/img/bano.png'),
(4,'Corte de uñas','Corte y limado de uñas',10000,'http://www.vetstore.example/img/unas.png'),
(4,'Spa canino','Baño, masaje y perfume',60000,'http://www.vetstore.example/img/spa.png'),
(5,'Guardería día','Cuidado de 7 a 19 horas',40000,'http://www.vetstore.example/img/dia.png'),
(5,'Guardería noche','Cuidado nocturno',55000,'http://www.vetstore.example/img/noche.png'),
(5,'Paseo','Paseo de una hora',15000,'http://www.vetstore.example/img/paseo.png'),
(6,'Curso básico','Obediencia básica, ocho clases',200000,'http://www.vetstore.example/img/curso.png'),
(6,'Clase individual','Una clase a domicilio',50000,'http://www.vetstore.example/img/clase.png'),
(6,'Socialización','Taller de socialización con otros perros',70000,'http://www.vetstore.example/img/socializacion.png'),
(7,'Concentrado perro 15 kg','Alimento para perro adulto',120000,'http://www.vetstore.example/img/concentrado.png'),
(7,'Collar ajustable','Collar de nailon para perro',25000,'http://www.vetstore.example/img/collar.png'),
(7,'Cama mediana','Cama acolchada para perro mediano',85000,'http://www.vetstore.example/img/cama.png'),
(8,'Arena para gato','Arena aglomerante 10 kg',30000,'http://www.vetstore.example/img/arena.png'),
(8,'Rascador','Rascador de dos pisos',75000,'http://www.vetstore.example/img/rascador.png'),
(8,'Juguete ratón','Ratón de juguete para gato',8000,'http://www.vetstore.example/img/raton.png'),
(9,'Concentrado gato 3 kg','Alimento para gato adulto',45000,'http://www.vetstore.example/img/gatuno.png'),
(9,'Correa retráctil','Correa de cinco metros',40000,'http://www.vetstore.example/img/correa.png'),
(9,'Comedero doble','Comedero de acero para agua y comida',22000,'http://www.vetstore.example/img/comedero.png');
INSERT INTO pedidos(idUsuario,fecha_pedido,total,Estado_Pedido,nombre,direccion,correo,telefono,ciudad,departamento) VALUES
(1,'2024-03-01',130000,'Entregado','Ana Pérez','Calle 72 # 10-20','ana@correo.example','3001112233','Bogotá','Cundinamarca'),
(1,'2024-04-15',60000,'Enviado','Ana Pérez','Calle 72 # 10-20','ana@correo.example','3001112233','Bogotá','Cundinamarca'),
(1,'2024-05-20',45000,'Pendiente','Ana Pérez','Calle 72 # 10-20','ana@correo.example','3001112233','Bogotá','Cundinamarca');
INSERT INTO detalle_pedido(idPedidos,pysId,Cant,pysPrecio) VALUES (1,19,1,120000),(1,24,1,8000),(2,22,2,30000),(3,25,1,45000);
INSERT INTO municipios(mun_nombredepto,mun_nombreMunicipio) VALUES
('Cundinamarca','Bogotá'),('Cundinamarca','Soacha'),('Cundinamarca','Chía'),
('Antioquia','Medellín'),('Antioquia','Envigado'),('Antioquia','Bello'),
('Valle del Cauca','Cali'),('Valle del Cauca','Palmira'),('Valle del Cauca','Buga');
INSERT INTO terminos(tipo,descripcion) VALUES
('general','Términos y condiciones de uso de VetStore: el usuario es responsable de la información que publica.'),
('chat','Términos del chat: los mensajes son visibles para los participantes de la sala; no publique datos personales.'),
('pedidos','Términos de los pedidos: los pedidos se despachan tras confirmar el pago; el envío tarda de 2 a 5 días.');
INSERT INTO adopciones(idUsuario,nombreadop,descripcion,correo,celular,imagenadoptar) VALUES
(2,'Toby','Perro criollo de dos años, vacunado','luis@correo.example','3002223344','http://www.vetstore.example/img/toby.png'),
(3,'Misi','Gata de un año, esterilizada','maria@correo.example','3003334455','http://www.vetstore.example/img/misi.png'),
(2,'Rocky','Cachorro de tres meses, muy juguetón','luis@correo.example','3002223344','http://www.vetstore.example/img/rocky.png');
INSERT INTO parejas(idUsuario,nombremascota,descripcion,fechanacimiento,correo,celular,imagenpareja) VALUES
(1,'Luna','Labradora dorada busca pareja','2021-02-10','ana@correo.example','3001112233','http://www.vetstore.example/img/luna.png'),
(2,'Max','Pastor alemán con pedigrí','2020-07-22','luis@correo.example','3002223344','http://www.vetstore.example/img/max.png'),
(3,'Nala','Gata siamesa tranquila','2022-01-05','maria@correo.example','3003334455','http://www.vetstore.example/img/nala.png');
INSERT INTO petfriends(NomPetFriends,descripPetFriend,telefono,horario,direccion,imgPetFriends) VALUES
('Café Perruno','Café que recibe mascotas con agua y galletas','6012000001','8:00 - 20:00','Carrera 7 # 60-10','http://www.vetstore.example/img/cafe.png'),
('Parque El Virrey','Parque con zona para perros sueltos','6012000002','5:00 - 22:00','Calle 88 con Carrera 15','http://www.vetstore.example/img/virrey.png'),
('Hotel Huella','Hotel que admite gatos y perros','6012000003','24 horas','Calle 93 # 12-40','http://www.vetstore.example/img/hotel.png');
INSERT INTO noticias(NotiVet,descripNoticia,ImgNotivet) VALUES
('Jornada de vacunación','Vacunación gratuita este sábado en el parque.','http://www.vetstore.example/img/jornada.png'),
('Nueva clínica','Abrimos una clínica en Chapinero.','http://www.vetstore.example/img/clinica.png'),
('Cuidado en verano','Consejos para hidratar a su mascota.','http://www.vetstore.example/img/verano.png');
INSERT INTO blog(tituloBlog,descripBlog,fechaInicio,fechaFin,imgBlog) VALUES
('Alimentación sana','Cómo elegir el concentrado adecuado.','2024-01-10','2024-02-10','http://www.vetstore.example/img/alimentacion.png'),
('Paseos seguros','Use siempre correa en la ciudad.','2024-02-15','2024-03-15','http://www.vetstore.example/img/paseos.png'),
('Gatos felices','Juegos para gatos de apartamento.','2024-03-20','2024-04-20','http://www.vetstore.example/img/gatos.png');
INSERT INTO galeria(imagen) VALUES ('http://www.vetstore.example/img/galeria1.png'),('http://www.vetstore.example/img/galeria2.png'),('http://www.vetstore.example/img/galeria3.png');
INSERT INTO citas(idUsuario,idTienda,nombre,fecha,hora,descripcion,estado) VALUES
(1,1,'Vacuna de Luna','2024-06-01','09:00','Vacuna anual','Confirmada'),
(1,4,'Baño de Luna','2024-06-08','10:30','Baño y corte','Pendiente'),
(1,2,'Control dental','2024-06-15','15:00','Revisión de dientes','Pendiente');
INSERT INTO bancos(description,pseCode) VALUES ('A continuación seleccione su banco','0'),('BANCO DE BOGOTA','1001'),('BANCOLOMBIA','1007'),('BANCO UNION COLOMBIANO','1022'),('DAVIVIENDA','1051');
